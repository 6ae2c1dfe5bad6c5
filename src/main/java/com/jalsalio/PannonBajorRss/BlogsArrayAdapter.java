/*
 * Adapts an array of category names into list rows. Each row inflates the list_blogs layout, hides
 * the sublabel, shows the name and picks an icon drawable by exact, case-sensitive comparison
 * against a fixed set of names. A name outside that set keeps whatever image the row layout
 * declares, so a lowercase "bundesliga" gets no icon from this code.
 */
package com.jalsalio.PannonBajorRss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class BlogsArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values;

	public BlogsArrayAdapter(Context context, String[] values) {

		super(context, R.layout.list_blogs, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Each call inflates a new row, and convertView is not reused, so no icon or visibility
		// state carries over from a recycled row.
		View rowView = inflater.inflate(R.layout.list_blogs, parent, false);

		TextView textView = (TextView) rowView.findViewById(R.id.label);
		TextView textView2 = (TextView) rowView.findViewById(R.id.sublabel);
		textView2.setVisibility(View.GONE); 

		ImageView imageView = (ImageView) rowView.findViewById(R.id.logo);

		textView.setText(values[position]);
		
		String blog = values[position];
		System.out.println(blog);
		
		// The first two checks are standalone ifs before the else-if chain; since all compared
		// names differ, a name still matches at most one branch.
		if (blog.equals("Legfrissebb hírek")) {
			imageView.setImageResource(R.drawable.aktualis);
		}
		
		// "Legendák" and "Nemzetközi helyzet" both map to the sajto drawable.
		if (blog.equals("Legendák")) {
			imageView.setImageResource(R.drawable.sajto);
		}
		
		
		if (blog.equals("Klubhírek")) {
			imageView.setImageResource(R.drawable.hivatalos);
		} 
		else if (blog.equals("Átigazolási hírek")){
			imageView.setImageResource(R.drawable.rovidhirek);
		} 
		else if (blog.equals("Mérkőzések")){
			imageView.setImageResource(R.drawable.merkozesek);
		} 
		else if (blog.equals("Fókuszban")){
			imageView.setImageResource(R.drawable.ancelotti);
		} 
		else if (blog.equals("Interjúk")){
			imageView.setImageResource(R.drawable.intrjuk);
		} 
		
		else if (blog.equals("Bundesliga")){
			imageView.setImageResource(R.drawable.bundesliga);
		} 
		else if (blog.equals("Nemzetközi helyzet")){
			imageView.setImageResource(R.drawable.sajto);
		} 
		else if (blog.equals("Vélemény")){
			imageView.setImageResource(R.drawable.velemeny);
		} 
		else if (blog.equals("Bajor sztorik")){
			imageView.setImageResource(R.drawable.bajor);
		} 
		
		else if (blog.equals("Visszatekintő")){
			imageView.setImageResource(R.drawable.visszatekinto);
		} 
		
		else if (blog.equals("Nationalelf")) {
			imageView.setImageResource(R.drawable.nationalelf);
		} 
		else if (blog.equals("Válogatott")) {
			imageView.setImageResource(R.drawable.nationalelf);
		} 
		else if (blog.equals("Mágnestábla")){
			imageView.setImageResource(R.drawable.lineup);
		}  
	
		return rowView;
	}
}
