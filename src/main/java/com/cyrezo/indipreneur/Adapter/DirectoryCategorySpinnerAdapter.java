/*
 * Lets a Spinner show DirectoryCategory objects by name: both the closed view and each drop-down
 * row come from ArrayAdapter, then have their text replaced with the category's name.
 */
package com.cyrezo.indipreneur.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrezo.indipreneur.Model.DirectoryCategory;

import java.util.ArrayList;

/** Shows each category's name, in the spinner and in its drop-down. */
public class DirectoryCategorySpinnerAdapter extends ArrayAdapter<DirectoryCategory> {

    public DirectoryCategorySpinnerAdapter(Context context, int resource, ArrayList<DirectoryCategory> categories) {
        super(context, resource, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * The view that ArrayAdapter inflated from resource is cast to TextView, so resource must be a
     * layout whose root is a TextView; the default text that ArrayAdapter set is overwritten here.
     */
    private View showName(int position, View view) {
        ((TextView) view).setText(getItem(position).getCategoryName());
        return view;
    }
}
