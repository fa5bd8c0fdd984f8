/*
 * Shows a list of Outcome items in a RecyclerView, each row with an icon glyph, a title and a
 * description. The adapter holds the outcomes and a map from icon names to icon text. Each view
 * holder reads both back through its adapter reference at bind time, so a row shows whatever the
 * adapter holds when it is bound.
 */
package webinar

import androidx.recyclerview.widget.RecyclerView
import com.galridex.reader.home.livesessions.LiveSessionsLandingPageActivity
import com.galridex.reader.models.Outcome
import android.view.LayoutInflater
import android.view.ViewGroup
import ui.binding.LiveSessionItemBinding

/**
 * An adapter that displays a list of Outcomes
 */
class LiveSessionsAdapter(
    private val activity: LiveSessionsLandingPageActivity,
    icomoon: HashMap<String, String>,
    outcomes: ArrayList<Outcome>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keys are icon names taken from Outcome.icon; values are the text put into a row's icon view.
     */
    var icomoon: HashMap<String, String> = icomoon
        private set

    var outcomes: ArrayList<Outcome>? = outcomes
        private set

    class OutcomeViewHolder(
        private val activity: LiveSessionsLandingPageActivity,
        private val adapter: LiveSessionsAdapter,
        private val binding: LiveSessionItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val outcome = adapter.outcomes?.get(position)
            if (outcome != null) {
                // An empty icon name, or one missing from the map, falls back to the
                // OutlineGeneralCalendar key. If that key is also missing, the lookup below yields
                // null.
                val key = outcome.icon?.takeIf { it.isNotEmpty() && adapter.icomoon
                    .containsKey(it) } ?: "OutlineGeneralCalendar"

                binding.iconText.setText(adapter.icomoon[key])
                binding.titleText.text = outcome.title
                binding.descriptionText.text = outcome.description
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created or bound.
        return outcomes?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OutcomeViewHolder).bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(activity)
        val binding = LiveSessionItemBinding.inflate(layoutInflater, parent, false)
        return OutcomeViewHolder(activity, this, binding)
    }
}
