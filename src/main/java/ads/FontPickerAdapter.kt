/*
 * Shows one "ABC" sample for each font that FontManager lists, and lets the user pick one. Every
 * typeface is loaded once in init, in the order of FontManager's name array, so an adapter
 * position is both the list index and the font index. A click reads the position from the label's
 * tag and makes it selectedItem. It then passes that typeface to the registered listener and
 * rebinds every row, so only the chosen label is marked selected.
 */
package ads

import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.raltanor.flash.light.magicflashlight.R
import com.calveto.sleepmelody.app.VApp

class FontPickerAdapter : RecyclerView.Adapter<FontPickerAdapter.FontViewHolder>(), View.OnClickListener {
    private val typefaces = ArrayList<Typeface>()
    /**
     * Starts at 0, the "default" entry, until a label is clicked.
     */
    private var selectedItem = 0
    private var styleListener: OnStyleChangeListener? = null

    private val selectedTypeface: Typeface
        get() = typefaces[selectedItem]

    init {
        for (fontName in fontNames) {
            typefaces.add(FontManager.loadFont(fontName))
        }
    }

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
        return inflateItem(parent, viewType)
    }

    interface OnStyleChangeListener {
        fun onStyleChange(tf: Typeface)
    }

    fun inflateItem(viewGroup: ViewGroup, i: Int): FontViewHolder {

        val context = VApp.instance!!
        // The row is inflated without a parent, so its layout params are the ones built below: a
        // fixed 41 by 27 dp size and a 14 dp right margin, converted to pixels.
        val itemView = View.inflate(VApp.instance, R.layout.item_text, null)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.width = DensityConverter.dpToPx(context, 41.0f)
        layoutParams.height = DensityConverter.dpToPx(context, 27.0f)
        layoutParams.rightMargin = DensityConverter.dpToPx(context, 14.0f)
        itemView.layoutParams = layoutParams
        return FontViewHolder(itemView)
    }

    fun bindItem(viewHolder: FontViewHolder, i: Int) {
        applyFont(viewHolder, i)
        // The tag carries the position back to onItemSelected, which casts it to Int.
        viewHolder.label.tag = i
        viewHolder.label.setOnClickListener(this)
        viewHolder.label.isSelected = i == selectedItem
    }

    private fun applyFont(viewHolder: FontViewHolder, i: Int) {

        viewHolder.label.typeface = typefaces[i]
        viewHolder.label.text = "ABC"
    }


    override fun getItemCount(): Int {
        return typefaces.size
    }

    override fun onClick(v: View) {
        onItemSelected(v)
        // Rebinding every row is what clears isSelected on the label that was chosen before.
        notifyDataSetChanged()
    }

    private fun onItemSelected(view: View) {
        selectedItem = view.tag as Int
        if (styleListener != null) {
            styleListener!!.onStyleChange(selectedTypeface)
        }
    }

    internal fun setStyleChangeListener(l: OnStyleChangeListener) {
        styleListener = l
    }

    class FontViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val label: TextView

        init {
            label = itemView.findViewById(R.id.text)
        }
    }

    companion object {
        private val fontNames = FontManager.getFontFiles()
    }
}
