/*
 * Shows each image path of a list as a RecyclerView item and opens a gallery screen when an image
 * is tapped. Rows are inflated from one layout and filled through data binding, and each click
 * sends the full path list along with the tapped index.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.mrshop.gallery.GalleryActivity
import com.cynenix.softairgames.R

class GalleryImageAdapter(
    private val context: Context,
    private val imagesPath: List<String>
) : RecyclerView.Adapter<GalleryImageAdapter.ImageViewHolder>() {

    inner class ImageViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        /**
         * Null when the inflated view is not a data-binding layout.
         */
        private val binding: ImageItemBinding? = DataBindingUtil.bind(view)
        fun getBinding(): ImageItemBinding? = binding
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.getBinding()!!.let {
            val imageView = it.imageProdotto
            it.setModel(ImageItemModel(imagesPath[position]))
            // Applies the new model immediately, so a recycled row does not briefly show its
            // previous image.
            it.executePendingBindings()
            imageView.setOnClickListener { view ->
                val intent = Intent(context, GalleryActivity::class.java)
                // The gallery gets every path under "media" and the tapped index under "position".
                intent.putStringArrayListExtra("media", imagesPath as ArrayList<String>)
                intent.putExtra("position", position)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
        LayoutInflater.from(context)
            .inflate(R.layout.item_image_pager, parent, false)
            .let(::ImageViewHolder)

    override fun getItemCount() = imagesPath.size
}
