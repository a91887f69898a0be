/*
 * Shows a list of installable packages, where each row switches between an install block, a
 * loading block and an error block according to its item's isLoading, hasLoadErrors, isInstalled
 * and isUpdatable flags. Clicks in a row go to callbacks registered through the three listener
 * setters, which receive the row's adapter position at click time. The owner updates rows either
 * by replacing the whole list through changeData or by changing one item's flags through
 * togglePackageLoading and togglePackageLoadError. In both cases RecyclerView is notified so that
 * bind redraws the affected rows. A click made before its setter has been called does nothing.
 */
package ru.brirolor.installer.ui.main

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso

import ru.brirolor.installer.R
import ru.brirolor.installer.presentation.model.PackageItem
import ru.brirolor.installer.ui.extensions.loadIcon
import ru.brirolor.reservation.ui.extensions.setVisible

/**
 * The toggle methods change PackageItem objects in place, so the caller sees those flag changes in
 * the objects it passed in.
 */
class PackagesRecyclerAdapter(private var items: List<PackageItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnPackageInstallListener is called, and the click handler invokes it
     * through a safe call.
     */
    private var downloadFunc: ((position: Int, packageItem: PackageItem) -> Unit)? = null

    private var downloadCancelFunc: ((position: Int, packageItem: PackageItem) -> Unit)? = null

    private var errorCancelFunc: ((position: Int) -> Unit)? = null

    fun setOnPackageInstallListener(listener: (position: Int, packageItem: PackageItem) -> Unit) {
        downloadFunc = listener
    }

    fun setOnPackageInstallCancelListener(listener: (position: Int, packageItem: PackageItem) -> Unit) {
        downloadCancelFunc = listener
    }

    fun setOnPackageErrorCancelListener(listener: (position: Int) -> Unit) {
        errorCancelFunc = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_package, parent, false)
        return PackageViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates PackageViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PackageViewHolder).bind(position)
    }

    inner class PackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<AppCompatButton>(R.id.btnPackageInstall).setOnClickListener {
                // Listeners are attached once per holder, so the position is read at click time
                // rather than captured, because the holder is rebound to other rows as it is
                // recycled. Before the layout pass after a data change there is no position yet,
                // and the click is ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) downloadFunc?.invoke(adapterPosition, items[adapterPosition])
            }

            itemView.findViewById<ImageView>(R.id.ivPackageLoadCancel).setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) downloadCancelFunc?.invoke(adapterPosition, items[adapterPosition])
            }

            itemView.findViewById<ImageView>(R.id.ivPackageLoadErrorCancel).setOnClickListener {
                // The error cancel callback gets only the position, not the item.
                if (adapterPosition != RecyclerView.NO_POSITION) errorCancelFunc?.invoke(adapterPosition)
            }
        }

        /**
         * Every view is looked up with findViewById on each bind, and every visibility is set
         * explicitly, so a recycled holder keeps no state from its previous row.
         */
        internal fun bind(position: Int) {
            val packageItem = items[position]
            val context = itemView.context

            itemView.findViewById<TextView>(R.id.tvPackageTitle).text = packageItem.title
            itemView.findViewById<TextView>(R.id.tvPackageDescription).text = packageItem.description

            Picasso.with(context).loadIcon(packageItem.iconUrl).into(itemView.findViewById<ImageView>(R.id.ivPackageIcon))

            // Only one of the install, loading and error blocks is shown at a time
            itemView.findViewById<LinearLayout>(R.id.llPackageInstall).setVisible(!packageItem.isLoading and !packageItem.hasLoadErrors)
            itemView.findViewById<AppCompatButton>(R.id.btnPackageInstall).apply {
                text = createPackageInstallText(context, packageItem)
            }
            itemView.findViewById<TextView>(R.id.tvPackageInstallHint).text = createPackageInstallHint(context, packageItem)
            // The button is hidden only for an installed package with no update. For example, with
            // isInstalled true and isUpdatable false, !true or false gives false, so only the
            // installed hint stays visible.
            itemView.findViewById<AppCompatButton>(R.id.btnPackageInstall).setVisible(!packageItem.isInstalled or packageItem.isUpdatable)
            // If isLoading and hasLoadErrors are both true, the install, loading and error blocks
            // are all hidden.
            itemView.findViewById<ConstraintLayout>(R.id.clPackageLoading).setVisible(packageItem.isLoading and !packageItem.hasLoadErrors)
            itemView.findViewById<ConstraintLayout>(R.id.clPackageLoadError).setVisible(packageItem.hasLoadErrors and !packageItem.isLoading)
        }

        private fun createPackageInstallText(context: Context, packageItem: PackageItem): CharSequence {
            return when {
                // isUpdatable is checked first, so the label reads update whenever an update
                // exists and install otherwise.
                packageItem.isUpdatable -> context.getText(R.string.package_action_update)
                else -> context.getText(R.string.package_action_install)
            }
        }

        private fun createPackageInstallHint(context: Context, packageItem: PackageItem): CharSequence {
            return when {
                // Not installed takes priority over updatable, and the updatable hint puts
                // versionName into its string.
                !packageItem.isInstalled -> context.getString(R.string.package_install_hint_free)
                packageItem.isUpdatable -> context.getString(R.string.package_install_hint_updatable, packageItem.versionName)
                else -> context.getString(R.string.package_install_hint_installed)
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, because no diff is computed.
     */
    internal fun changeData(packageItems: List<PackageItem>) {
        items = packageItems
        notifyDataSetChanged()
    }

    /**
     * position must be a valid index into items, or the lookup throws before any notify happens.
     */
    fun togglePackageLoading(position: Int, flag: Boolean) {
        items[position].isLoading = flag
        notifyItemChanged(position)
    }

    fun togglePackageLoadError(position: Int, flag: Boolean) {
        items[position].apply {
            // Clearing isLoading lets the error block show, since it needs !isLoading. With flag
            // false, the row goes back to the install block.
            isLoading = false
            hasLoadErrors = flag
        }
        notifyItemChanged(position)
    }
}
