/*
 * Binds a fixed list of language items to RecyclerView rows, checking the radio mark only where
 * the item's key equals selectedLanguageCode; a row click just passes its item to the callback.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemLanguageBinding
import viewmodel.SetLanguageViewModel.LanguageItem

/** The language list: one row a language, the selected one marked. */
class EpoxyLanguageAdapter(
    private val items: List<LanguageItem>,
    private val onLanguageSelected: (LanguageItem) -> Unit
) : RecyclerView.Adapter<EpoxyLanguageAdapter.Holder>() {

    /**
     * Starts as the first item flagged selected, else null so no row is checked; assigning it does
     * not refresh visible rows.
     */
    var selectedLanguageCode: String? = items.firstOrNull { it.selected }?.key

    class Holder(val binding: ItemLanguageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.languageName.text = item.name
        holder.binding.selectedMark.isChecked = item.key == selectedLanguageCode
        holder.binding.root.setOnClickListener { onLanguageSelected(item) }
    }
}
