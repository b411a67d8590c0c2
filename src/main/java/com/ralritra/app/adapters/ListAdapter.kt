/*
 * Pairs two parallel arrays into rows of the list_item layout; the row count comes from names
 * alone.
 */
package com.ralritra.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.ralritra.app.R

/** One row a name, with the value at the same index beside it. */
class ListAdapter(
    private val context: Context,
    private val names: Array<String>,
    private val values: Array<String>
) : BaseAdapter() {

    override fun getCount() = names.size

    override fun getItem(position: Int) = names[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * A recycled row is reused with both texts overwritten each time; values must be at least as
     * long as names or this index throws.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.list_item, parent, false)
        row.findViewById<TextView>(R.id.name).text = names[position]
        row.findViewById<TextView>(R.id.value).text = values[position]
        return row
    }
}
