/*
 * Robolectric tests for the screen that shows the two teams built from a called-up squad. Each
 * test saves a squad, calls everyone up on the main screen and opens ConvocatiActivity with the
 * Intent that screen sends, so the two screens are exercised together. The tests check the match
 * count and the best split, that every split is shown once through the imbalance picker, the
 * one-goalkeeper-per-team rule, the statistics dialog, swaps between teams, sharing and closing
 * with Back. The team layouts are read as lists of "first last" labels.
 */
package com.pelteria.app.TeamMaker;

import static com.pelteria.app.TeamMaker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class ConvocatiActivityTest {

    /** Every stat equals the rating, so only A and B against C and D balance exactly. */
    private static final Player[] FOUR = {player("A", "a", 90, false), player("B", "b", 10, false),
            player("C", "c", 60, false), player("D", "d", 40, false)};

    /** Calls up the whole squad on the main screen and opens the Intent that "convoca" sends. */
    private static ConvocatiActivity teams(int perSide, Player... squad) throws IOException {
        // The squad and the players-per-side value are saved before start(), so the main screen
        // loads them when it opens.
        saveSquad(perSide, squad);
        // Every index from 0 to squad.length - 1 is ticked, so each caller must pass exactly 2 *
        // perSide players; with any other count convoca gives null instead of an Intent.
        Intent sent = convoca(start(), IntStream.range(0, squad.length).toArray());
        // The activity is built from the very Intent the main screen produced, so it gets the same
        // player list and index extras as in the app.
        ConvocatiActivity activity = Robolectric.buildActivity(ConvocatiActivity.class, sent).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns the labels of a team layout's TextView children in display order, such as "a A",
     * with " (goalkeeper)" appended for keepers.
     */
    private static List<String> team(ConvocatiActivity activity, int layout) {
        ViewGroup names = activity.findViewById(layout);
        List<String> team = new ArrayList<>();
        for (int i = 0; i < names.getChildCount(); i++) {
            team.add(((TextView) names.getChildAt(i)).getText().toString());
        }
        return team;
    }

    private static Dialog balancePicker(ConvocatiActivity activity) {
        // Tapping the imbalance label opens the same NumberPicker dialog as the menu item.
        activity.findViewById(R.id.sbilanciamentoPertcentuale).performClick();
        return dialog();
    }

    private static void showMatch(ConvocatiActivity activity, int pickerValue) {
        Dialog picker = balancePicker(activity);
        ((NumberPicker) picker.findViewById(R.id.numberPicker2)).setValue(pickerValue);
        // Picker values count matches from 1, with match 1 the best balanced, so setValue(1) shows
        // the split the screen opens with.
        picker.findViewById(R.id.button2).performClick();
        idle();
    }

    /** Long-presses a team's player, ticks the other team's player at choice and presses Swap. */
    private static Dialog swap(ConvocatiActivity activity, int layout, int player, int choice) {
        ((ViewGroup) activity.findViewById(layout)).getChildAt(player).performLongClick();
        // The swap dialog shows the long-pressed player and lists the other team's players as
        // radio buttons, in that team's order.
        Dialog swap = dialog();
        ((RadioButton) ((ViewGroup) swap.findViewById(R.id.scambio_radio_group)).getChildAt(choice)).setChecked(true);
        swap.findViewById(R.id.buttonScambia).performClick();
        idle();
        return swap;
    }

    /** Walks every match through the balance picker and checks that its teams split the squad. */
    private static Set<Set<String>> everyMatch(ConvocatiActivity activity, int matches, int squad) {
        // Holds each team as an unordered name set, so the same side seen in two matches is
        // counted once.
        Set<Set<String>> seen = new HashSet<>();
        for (int value = 1; value <= matches; value++) {
            showMatch(activity, value);
            Set<String> both = new HashSet<>(team(activity, R.id.team1Layout));
            both.addAll(team(activity, R.id.team2Layout));
            // Both teams together must hold every called-up name once; an overlap or a missing
            // player makes the union smaller than the squad.
            assertEquals(squad, both.size());
            seen.add(new HashSet<>(team(activity, R.id.team1Layout)));
            seen.add(new HashSet<>(team(activity, R.id.team2Layout)));
        }
        return seen;
    }

    @Test
    public void balancedTeamsShowTheMatchCountTheBestMatchAndBothCharts() throws IOException {
        // Four players at two per side give 4 choose 2 = 6 possible sides, paired into 3 matches.
        ConvocatiActivity activity = teams(2, FOUR);

        assertEquals("3 possible matches", TestSupport.text(activity, R.id.combinations));
        // A + B = 90 + 10 = 100 and C + D = 60 + 40 = 100, so the opening match has no imbalance.
        assertEquals("Imbalance: 0.0 %", TestSupport.text(activity, R.id.sbilanciamentoPertcentuale));
        assertEquals(Arrays.asList("a A", "b B"), team(activity, R.id.team1Layout));
        assertEquals(Arrays.asList("c C", "d D"), team(activity, R.id.team2Layout));
        assertNotNull(((ImageView) activity.findViewById(R.id.imagePenta1)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.imagePenta2)).getDrawable());
    }

    @Test
    public void everySplitIsOneMatchOfTwoDisjointTeams() throws IOException {
        Player[] six = new Player[6];
        for (int i = 0; i < six.length; i++) {
            six[i] = player("S" + i, "n", 30 + 10 * i, false);
        }
        ConvocatiActivity activity = teams(3, six);

        // Six players at three per side give 6 choose 3 = 20 possible sides, and each match pairs
        // two of them, so there are 10 matches.
        assertEquals("10 possible matches", TestSupport.text(activity, R.id.combinations));
        // Every three-player set is one side of exactly one match, so walking all 10 matches must
        // show 20 distinct teams.
        assertEquals(20, everyMatch(activity, 10, 6).size());
    }

    @Test
    public void withTwoGoalkeepersEachTeamHoldsOne() throws IOException {
        ConvocatiActivity activity = teams(3, player("K", "k", 50, true), player("L", "l", 70, true),
                player("A", "a", 90, false), player("B", "b", 10, false), player("C", "c", 60, false), player("D", "d", 40, false));

        // K's team takes two of the four outfield players and L's team gets the other two: 4
        // choose 2 = 6 matches, none putting both keepers together.
        assertEquals("6 possible matches", TestSupport.text(activity, R.id.combinations));
        for (Set<String> team : everyMatch(activity, 6, 6)) {
            assertEquals(team.toString(), 1, team.stream().filter(name -> name.endsWith(" (goalkeeper)")).count());
        }
    }

    @Test
    public void balancePickerShowsTheChosenMatch() throws IOException {
        ConvocatiActivity activity = teams(2, FOUR);
        shadowOf(activity).clickMenuItem(R.id.sbilanciamento_settings);
        NumberPicker picker = dialog().findViewById(R.id.numberPicker2);
        // One label per match, in match order, which is the order the picker values follow.
        assertArrayEquals(new String[]{"0.0 %", "50.0 %", "100.0 %"}, picker.getDisplayedValues());

        // Match 3 puts A with C (90 + 60 = 150) against B with D (10 + 40 = 50).
        showMatch(activity, 3);
        assertEquals("Imbalance: 100.0 %", TestSupport.text(activity, R.id.sbilanciamentoPertcentuale));
        assertEquals(Arrays.asList("a A", "c C"), team(activity, R.id.team1Layout));
        showMatch(activity, 2);
        assertEquals(Arrays.asList("a A", "d D"), team(activity, R.id.team1Layout));
    }

    @Test
    public void tappingATeamPlayerShowsHisStatistics() throws IOException {
        ConvocatiActivity activity = teams(2, FOUR);

        ((ViewGroup) activity.findViewById(R.id.team1Layout)).getChildAt(1).performClick();
        Dialog stats = dialog();
        assertEquals("b B", shadowOf(stats).getTitle().toString());
        ListView items = stats.findViewById(R.id.statistics_item);
        // Position 7 is the eighth statistic; every stat of B is 10, so it reads "10".
        assertEquals("10", TestSupport.text(items.getAdapter().getView(7, null, items), R.id.value_view));
        assertNotNull(((ImageView) stats.findViewById(R.id.image)).getDrawable());

        ((ViewGroup) activity.findViewById(R.id.team2Layout)).getChildAt(0).performClick();
        assertEquals("c C", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void swapShowsTheMatchHoldingTheSwappedTeams() throws IOException {
        ConvocatiActivity activity = teams(2, FOUR);

        // B, at position 1 of team 1, is traded for D, the second radio button (team 2 being C,
        // D).
        Dialog swap = swap(activity, R.id.team1Layout, 1, 1);
        assertEquals("b B", TestSupport.text(swap.getWindow().getDecorView(), R.id.nomeScambio));
        ViewGroup others = swap.findViewById(R.id.scambio_radio_group);
        assertEquals("d D", ((RadioButton) others.getChildAt(1)).getText().toString());

        // After the trade team 1 is A + D = 130 against B + C = 70, the match the picker labels
        // 50.0 %.
        assertEquals(Arrays.asList("a A", "d D"), team(activity, R.id.team1Layout));
        assertEquals(Arrays.asList("b B", "c C"), team(activity, R.id.team2Layout));
        assertEquals("Imbalance: 50.0 %", TestSupport.text(activity, R.id.sbilanciamentoPertcentuale));

        // Team 2 is now B, C; C at position 1 is traded for D, the second entry of team 1 (A, D),
        // giving A with C.
        swap(activity, R.id.team2Layout, 1, 1);
        assertEquals(Arrays.asList("a A", "c C"), team(activity, R.id.team1Layout));
    }

    @Test
    public void swappingAGoalkeeperForAnOutfieldPlayerAlerts() throws IOException {
        ConvocatiActivity activity = teams(2, player("K", "k", 50, true), player("L", "l", 50, true),
                player("X", "x", 50, false), player("Y", "y", 50, false));
        List<String> before = team(activity, R.id.team1Layout);

        // Team 1's first player is a keeper and radio button 1 is an outfield player of team 2,
        // which would leave one team with both keepers.
        swap(activity, R.id.team1Layout, 0, 1);

        assertEquals("Each team keeps one goalkeeper: swap a goalkeeper only with the other goalkeeper.", message(dialog()));
        // The refused swap leaves the teams exactly as they were.
        assertEquals(before, team(activity, R.id.team1Layout));
    }

    @Test
    public void shareSendsBothTeamsAndBackClosesTheScreen() throws IOException {
        ConvocatiActivity activity = teams(2, FOUR);

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text lists team 1, a line with "vs", then team 2, one player per line.
        assertEquals("a A\nb B\n     vs\nc C\nd D", shared.getStringExtra(Intent.EXTRA_TEXT));

        // Back is consumed (true) and finishes the activity rather than leaving it open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }
}
