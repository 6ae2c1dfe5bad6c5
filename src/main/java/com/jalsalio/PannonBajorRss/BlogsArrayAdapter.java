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

		View rowView = inflater.inflate(R.layout.list_blogs, parent, false);

		TextView textView = (TextView) rowView.findViewById(R.id.label);
		TextView textView2 = (TextView) rowView.findViewById(R.id.sublabel);
		textView2.setVisibility(View.GONE); 

		ImageView imageView = (ImageView) rowView.findViewById(R.id.logo);

		textView.setText(values[position]);
		
		String getList = values[position];
		System.out.println(getList);
		
		if (getList.equals("Legfrissebb hírek")) {
			imageView.setImageResource(R.drawable.aktualis);
		}
		
		if (getList.equals("Legendák")) {
			imageView.setImageResource(R.drawable.sajto);
		}
		
		
		if (getList.equals("Klubhírek")) {
			imageView.setImageResource(R.drawable.hivatalos);
		} 
		else if (getList.equals("Átigazolási hírek")){
			imageView.setImageResource(R.drawable.rovidhirek);
		} 
		else if (getList.equals("Mérkőzések")){
			imageView.setImageResource(R.drawable.merkozesek);
		} 
		else if (getList.equals("Fókuszban")){
			imageView.setImageResource(R.drawable.ancelotti);
		} 
		else if (getList.equals("Interjúk")){
			imageView.setImageResource(R.drawable.intrjuk);
		} 
		
		else if (getList.equals("Bundesliga")){
			imageView.setImageResource(R.drawable.bundesliga);
		} 
		else if (getList.equals("Nemzetközi helyzet")){
			imageView.setImageResource(R.drawable.sajto);
		} 
		else if (getList.equals("Vélemény")){
			imageView.setImageResource(R.drawable.velemeny);
		} 
		else if (getList.equals("Bajor sztorik")){
			imageView.setImageResource(R.drawable.bajor);
		} 
		
		else if (getList.equals("Visszatekintő")){
			imageView.setImageResource(R.drawable.visszatekinto);
		} 
		
		else if (getList.equals("Nationalelf")) {
			imageView.setImageResource(R.drawable.nationalelf);
		} 
		else if (getList.equals("Válogatott")) {
			imageView.setImageResource(R.drawable.nationalelf);
		} 
		else if (getList.equals("Mágnestábla")){
			imageView.setImageResource(R.drawable.lineup);
		}  
	
		return rowView;
	}
}
