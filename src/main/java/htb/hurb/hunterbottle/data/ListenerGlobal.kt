/*
 * Adapts a list of TwoData into RecyclerView rows that each show one item's image from the
 * view_block layout, wrapping positions so the list repeats twenty times.
 */
package htb.hurb.hunterbottle.data

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import htb.hurb.hunterbottle.R
import htb.hurb.hunterbottle.TwoData
import htb.hurb.hunterbottle.viewInflater

class ListenerGlobal(private val arrayList:ArrayList<TwoData>,
                     private val listener:(Int) -> Unit
):RecyclerView.Adapter<ListenerGlobal.LilView>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LilView {
        val view = viewInflater(parent.context,R.layout.view_block,parent,false)
        return LilView(view)
    }

    override fun onBindViewHolder(holder: LilView, position: Int) {
        // Wrapping the position maps every repeat back to a real item. With 3 items, position 7
        // shows item 1.
        holder.bind(arrayList[position % arrayList.size],listener)
    }

    // The items are repeated so the list seems to scroll on and on
    override fun getItemCount(): Int {
        // An empty list gives 0 rows, so the modulo in onBindViewHolder never divides by zero.
        return arrayList.size * 20
    }

    class LilView (itemView: View):RecyclerView.ViewHolder(itemView) {
        fun bind(item:TwoData, listener:(Int) -> Unit) {
            itemView.findViewById<ImageView>(R.id.square_id).setImageResource(item.image)
        }
    }
}
