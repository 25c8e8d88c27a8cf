/*
 * Provides a generic RecyclerView adapter that inflates one fixed layout for every row and passes
 * each row's holder, position and item to a subclass's setup method. onCreateViewHolder builds the
 * row and attaches a click handler only if a listener is already set, and onBindViewHolder then
 * fills it through setup. The holder caches child views by id in a SparseArray, so later binds
 * skip the tree search, and its setters return the holder so calls can be chained. The adapter
 * works directly on the caller's mutable list, which notifyDataSetChanged(List) replaces in place.
 */
package com.ke51.pos.view.adapter

import android.content.Context
import android.text.Spanned
import android.text.util.Linkify
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class SimpleRecycleViewAdapter<T>(val context: Context, val data: MutableList<T>, private val layoutResId: Int) : RecyclerView.Adapter<SimpleRecycleViewAdapter.SimpleRecyclerHolder>() {
    private val inflater: LayoutInflater
    private var onItemClickListener: OnItemClickListener<T>? = null

    fun interface OnItemClickListener<T> {
        fun onItemClick(data: T?, position: Int)
    }

    var selPosition = 0


    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder(holder: SimpleRecyclerHolder, position: Int) {
        setup(holder, position, data[position])
    }

    /**
     * Called on every bind, including when a recycled holder is rebound, so it must set every view
     * it touches for each item or old values show through.
     */
    protected abstract fun setup(holder: SimpleRecyclerHolder, position: Int, data: T)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerHolder {
        val view = inflate(layoutResId, parent)
        val holder = SimpleRecyclerHolder(context, view)
        val adapter = this@SimpleRecycleViewAdapter
        // The listener is read when the row view is created, so setOnItemClickListener must be
        // called before rows exist; rows created earlier never get a click handler.
        if (onItemClickListener != null) {
            view.setOnClickListener(View.OnClickListener {
                // layoutPosition is read at click time rather than captured, so the item matches
                // the row's current place; if the list has since shrunk below that position the
                // listener gets null data.
                val pos = holder.layoutPosition
                val data = if (adapter.data.size > pos) adapter.data[pos] else null
                adapter.onItemClickListener?.onItemClick(data, pos)
            })
        }
        return holder
    }

    private fun inflate(resId: Int, parent: ViewGroup?): View {
        return inflater.inflate(resId, parent, false)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<T>) {
        this.onItemClickListener = onItemClickListener
    }


    /**
     * A negative position counts from the end: with 5 items, -1 reads data[4], and the listener
     * still receives -1 as its position. Positions outside the list throw
     * IndexOutOfBoundsException.
     */
    fun callOnItemClickListener(position: Int) {
        if (position >= 0) {
            onItemClickListener?.onItemClick(data[position], position)
        } else {
            onItemClickListener?.onItemClick(data[data.size + position], position)

        }
    }

    /**
     * Clears and refills the list the adapter was built with, so the caller's reference to that
     * list sees the new contents; passing that same list in empties it, because it is cleared
     * before the copy.
     */
    fun notifyDataSetChanged(proList: List<T>) {
        data.clear()
        data.addAll(proList)
        notifyDataSetChanged()
    }

    init {
        inflater = LayoutInflater.from(context)
    }

    class SimpleRecyclerHolder(private val context: Context, private val mRootView: View) : RecyclerView.ViewHolder(mRootView) {
        private val views: SparseArray<View>

        fun setText(viewId: Int, value: CharSequence?): SimpleRecyclerHolder {
            val view = findView<TextView>(viewId)
            // A null value is shown as an empty string rather than left unchanged.
            view.text = if (value == null) "" else value
            return this
        }

        fun setText(viewId: Int, value: Spanned?): SimpleRecyclerHolder {
            val view = findView<TextView>(viewId)
            view.text = value
            return this
        }


        /**
         * Shows the decimal form, so 42 becomes "42", through the CharSequence overload.
         */
        fun setText(viewId: Int, value: Int): SimpleRecyclerHolder {
            return setText(viewId, value.toString() + "")
        }


        /**
         * Uses Float.toString, so 3.5f shows as "3.5" and 2f as "2.0".
         */
        fun setText(viewId: Int, value: Float): SimpleRecyclerHolder {
            return setText(viewId, value.toString() + "")
        }




        fun setImageUrl(viewId: Int, imageUrl: String?): SimpleRecyclerHolder {
            val image = findView<ImageView>(viewId)

            return this
        }

        fun setVisible(viewId: Int, visible: Boolean): SimpleRecyclerHolder {
            val view = findView<View>(viewId)
            // GONE removes the view from layout; setVisibleInvisible below uses INVISIBLE, which
            // keeps its space.
            view.visibility = if (visible) View.VISIBLE else View.GONE
            return this
        }

        fun setVisibleInvisible(viewId: Int, visible: Boolean): SimpleRecyclerHolder {
            val view = findView<View>(viewId)
            view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            return this
        }

        fun linkify(viewId: Int): SimpleRecyclerHolder {
            Linkify.addLinks(findView<TextView>(viewId), Linkify.ALL)
            return this
        }



        /**
         * Looks a child up by id once and then serves it from the cache. The cast to V is
         * unchecked, so asking for the wrong view type fails only where the result is used.
         */
        fun <V : View> findView(resId: Int): V {
            var view = views[resId]
            if (view == null) {
                view = mRootView.findViewById(resId)
                views.put(resId, view)
            }
            return view as V
        }

        val rootView: View
            get() = mRootView

        init {
            views = SparseArray()

        }
    }
}
