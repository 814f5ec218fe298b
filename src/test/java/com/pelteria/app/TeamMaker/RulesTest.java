/*
 * Checks app rules under Robolectric: the 0–100 number filter, the rating colour bands shared by
 * the statistics and squad adapters, squad ordering and match ordering. Players come from
 * TestSupport.player, so all eight ratings equal one value, and the adapter test launches
 * MainActivity only to get a context and a real list as row parent.
 */
package com.pelteria.app.TeamMaker;

import static com.pelteria.app.TeamMaker.TestSupport.player;
import static org.junit.Assert.*;

import android.text.SpannedString;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Rating and the colour that both adapters give it, at each band edge. */
    private static final int[][] BANDS = {{0, 0xFF000000}, {49, 0xFF000000}, {50, 0xFF555555}, {70, 0xFF555555},
            {71, 0xFF2E7D32}, {80, 0xFF2E7D32}, {81, 0xFFEF6C00}, {90, 0xFFEF6C00}, {91, 0xFFD50000}, {100, 0xFFD50000}};

    @Test
    public void numberRangeFilterKeepsOnlyEditsThatStayWithinZeroToHundred() {
        // The filter returns null to accept an edit and an empty string to drop it.
        NumberRangeFilter filter = new NumberRangeFilter("0", "100");

        // Appending 0 to 10 gives 100, the upper bound itself, so it is kept; one more digit, as
        // in 101 next, is dropped.
        assertNull(filter.filter("0", 0, 1, new SpannedString("10"), 2, 2));
        assertNull(filter.filter("7", 0, 1, new SpannedString(""), 0, 0));
        assertEquals("", filter.filter("1", 0, 1, new SpannedString("10"), 2, 2));
        // Text that does not parse as a number is dropped.
        assertEquals("", filter.filter("x", 0, 1, new SpannedString("5"), 1, 1));
        // The typed text takes the place of the selected or cursor range: 50 selected, 7 typed is 7; 20 before 0 is 200.
        assertNull(filter.filter("7", 0, 1, new SpannedString("50"), 0, 2));
        assertEquals("", filter.filter("20", 0, 2, new SpannedString("0"), 0, 0));
    }

    @Test
    public void statisticsAndSquadRowsColourRatingsByBand() {
        MainActivity activity = TestSupport.start();
        ListView parent = activity.findViewById(R.id.list);
        // Each band edge is checked in both adapters, each holding one item at position 0; passing
        // null as the recycled view makes every row be inflated fresh.
        for (int[] band : BANDS) {
            StatItemAdapter stats = new StatItemAdapter(activity, new ArrayList<>(Collections.singletonList(new StatItem("x", band[0]))));
            TextView value = stats.getView(0, null, parent).findViewById(R.id.value_view);
            assertEquals("rating " + band[0], band[1], value.getCurrentTextColor());

            PlayerAdapter rows = new PlayerAdapter(activity, new ArrayList<>(Collections.singletonList(player("R", "r", band[0], false))));
            TextView mean = rows.getView(0, null, parent).findViewById(R.id.voto_view);
            assertEquals("mean " + band[0], band[1], mean.getCurrentTextColor());
        }
    }

    @Test
    public void squadSortsBySurnameThenNameIgnoringCase() {
        List<Player> squad = new ArrayList<>(Arrays.asList(player("rossi", "Mario", 50, false),
                player("Bianchi", "Luca", 50, false), player("Rossi", "anna", 50, false)));
        // "rossi" and "Rossi" tie once case is ignored, so the first name decides: anna before
        // Mario, both after Bianchi.
        squad.sort(Player.COMPARATOR);

        assertEquals("Luca", squad.get(0).getFirstName());
        assertEquals("anna", squad.get(1).getFirstName());
        assertEquals("Mario", squad.get(2).getFirstName());
    }

    @Test
    public void matchesSortByScoreAscendingWithNaNLast() {
        List<ScoredItem> matches = new ArrayList<>(Arrays.asList(new ScoredItem(0, 2.5), new ScoredItem(1, Double.NaN),
                new ScoredItem(2, -0.0), new ScoredItem(3, 0.0), new ScoredItem(4, 0.5)));
        matches.sort(ScoredItem.BY_SCORE);

        int[] ranks = matches.stream().mapToInt(ScoredItem::getRank).toArray();
        // The expected ranks put -0.0 before 0.0 and NaN after 2.5, as Double.compare orders them.
        assertArrayEquals(new int[]{2, 3, 4, 0, 1}, ranks);
    }
}
