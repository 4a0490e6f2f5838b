/*
 * Inflates the favourites layout, then reads the stored favourites from LocalStore on the IO
 * dispatcher and, back on the main thread, lists one row per entry, showing the empty text only
 * when there are none.
 */
package dev.ai.generator.art.ui.favourites

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import databinding.ActivityFavouritesBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import local.LocalStore

/** Lists the images saved as favourites from the main page. */
class FavouritesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFavouritesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // lifecycleScope cancels the load if the activity is destroyed before it ends.
        lifecycleScope.launch {
            val favourites = withContext(Dispatchers.IO) { LocalStore(this@FavouritesActivity).favourites() }
            binding.favouritesList.adapter =
                ArrayAdapter(this@FavouritesActivity, android.R.layout.simple_list_item_1, favourites)
            binding.emptyText.visibility = if (favourites.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
