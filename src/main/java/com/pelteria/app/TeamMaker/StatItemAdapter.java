package com.pelteria.app.TeamMaker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class StatItemAdapter extends ArrayAdapter<StatItem> {

    StatItemAdapter(Context context, ArrayList<StatItem> items) {
        // 0 is passed as the row layout because getView is overridden and inflates list_statistics
        // itself.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView; // variabile utile per la creazione dell'interfaccia
        // Reuses the recycled row when one is given, inflating only on first use.
        if (listItem == null)
            listItem = LayoutInflater.from(getContext()).inflate(R.layout.list_statistics, parent, false);
        StatItem currentItem = getItem(position); // prende l'elemento dalla posizione corrente
        TextView parameter = listItem.findViewById(R.id.parameter_view); // prendo riferimento alla statistica
        parameter.setText(currentItem.getLabel()); // cambio la statistica in base all'elemento corrente
        int i = currentItem.getValue(); // prendo il valore della statistica corrente
        TextView value = listItem.findViewById(R.id.value_view); // prendo riferimento al valore della statistica
        value.setText(String.valueOf(i));
        int color; // Cambio il colore del valore in base alla sua grandezza
        // Negative values and values over 100 return before setTextColor, so the view keeps its
        // current color, which for a recycled row is an earlier item's.
        if (i < 50 && i >= 0)
            color = Color.parseColor("#000000"); // Statistiche sotto il 50 in nero
        else if (i >= 50 && i <= 70)
            color = Color.parseColor("#555555"); // Statistiche da 50 a 70 in grigio
        else if (i > 70 && i <= 80)
            color = Color.parseColor("#2E7D32"); // Statistiche da 70 a 80 in verde
        else if (i > 80 && i <= 90)
            color = Color.parseColor("#EF6C00"); // Statistiche da 80 a 90 in arancione
        else if (i > 90 && i <= 100)
            color = Color.parseColor("#D50000"); // Statistiche da 90 a 100 in rosso
        else
            return listItem;

        value.setTextColor(color);
        return listItem;
    }
}
