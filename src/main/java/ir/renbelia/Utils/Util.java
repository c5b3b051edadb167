/*
 * Builds custom tab views for a TabLayout from ModelTab titles and styles the selected one apart
 * from the others by color and font. The fonts are G's shared Samim typefaces, so G.onCreate must
 * have loaded them first.
 */
package ir.renbelia.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import ir.renbelia.App.G;
import ir.renbelia.Model.ModelTab;
import ir.renbelia.R;

import java.util.List;

public class Util {
    /**
     * Adds a tab with R.layout.custom_tab for each ModelTab, styled as MainActivity styles a
     * selected or an unselected tab, then selects the tab at {@code selected}.
     */
    public static void setTab(Context context, TabLayout tabLayout, List<ModelTab> tabs, int selected) {
        for (int i = 0; i < tabs.size(); i++) {
            // The parent is null, so the layout's root layout parameters are ignored.
            View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
            TextView txt = view.findViewById(R.id.txt);
            MaterialCardView card = view.findViewById(R.id.card);
            boolean isSelected = i == selected;
            txt.setText(tabs.get(i).getTitle());
            txt.setTextColor(ContextCompat.getColor(context, isSelected ? R.color.white : R.color.txt_grey3));
            card.setCardBackgroundColor(ContextCompat.getColor(context, isSelected ? R.color.primary : R.color.secondary));
            txt.setTypeface(isSelected ? G.font_SamimBold : G.font_Samim);
            // Each tab is added unselected, so adding tabs does not fire a selection; the single
            // selection happens below.
            tabLayout.addTab(tabLayout.newTab().setCustomView(view), false);
        }
        // A tab is picked only when selected lies in 0..tabs.size()-1; outside that range, the
        // loop above styled no tab as selected.
        tabLayout.selectTab(tabLayout.getTabAt(selected));
    }
}
