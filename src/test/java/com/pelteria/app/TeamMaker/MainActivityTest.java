/*
 * Robolectric tests for the main squad screen: the empty start, loading the saved squad, the
 * create, modify and erase forms, the players-per-side picker, the call-up counter and its colour,
 * the rules checked before teams are made, the statistics dialog, export and import through files,
 * and the menu links. Most tests save a squad first and then call start(), so the screen loads it
 * as on a real launch; calling start() again later reloads from what the screen saved, which is
 * how persistence is checked. The selection lives in the static PlayerAdapter.selectedIndexes and
 * the list in MainActivity.players, which the tests read directly.
 */
package com.pelteria.app.TeamMaker;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.pelteria.app.TeamMaker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Form fields in the order of the Player constructor's eight stats, from defense to gameplay;
     * fill() and the modify checks rely on that order.
     */
    private static final int[] RATING_FIELDS = {R.id.difesaValue, R.id.attaccoValue, R.id.resistenzaValue, R.id.corsaValue,
            R.id.dribblingValue, R.id.passaggiValue, R.id.tiroValue, R.id.giocoValue};
    /**
     * The permission the import asks for, reused both to check the request and to fake its answer.
     */
    private static final String[] READ_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private static Player rated(String surname, String name, boolean goalkeeper) {
        // Stats 10, 20, ... 80 in constructor order, so each value names its own field: a value
        // found in the wrong field shows up at once.
        return new Player(surname, name, 10, 20, 30, 40, 50, 60, 70, 80, goalkeeper, false);
    }

    private static void fill(Dialog form, String name, String surname, int... ratings) {
        ((TextView) form.findViewById(R.id.nameValue)).setText(name);
        ((TextView) form.findViewById(R.id.surnameValue)).setText(surname);
        // Only as many fields as ratings are filled; passing seven leaves the eighth as it was,
        // which is how the missing-field case is made.
        for (int i = 0; i < ratings.length; i++) {
            ((TextView) form.findViewById(RATING_FIELDS[i])).setText(String.valueOf(ratings[i]));
        }
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    private static int convocaColor(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.convoca)).getCurrentTextColor();
    }

    private static void downloads(String name, String content) throws IOException {
        // Import looks for its files in the public Downloads folder, so test files are written
        // there; mkdirs() makes the folder if it is missing.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private static void answerPermission(MainActivity activity, int result) {
        // Calls the result callback directly with request code 0 as if the system had answered, so
        // the import runs without a real permission prompt.
        activity.onRequestPermissionsResult(0, READ_STORAGE, new int[]{result});
        idle();
    }

    /** A squad of 2 * perSide players, the first keepers of them goalkeepers, all called up. */
    private static Intent convocaWithGoalkeepers(int perSide, int keepers) throws IOException {
        // 2 * perSide players so the count check passes and only the goalkeeper rule can refuse
        // the call-up; surnames run "Pa", "Pb", ... and all are rated 60.
        Player[] squad = new Player[2 * perSide];
        for (int i = 0; i < squad.length; i++) {
            squad[i] = player("P" + (char) ('a' + i), "N", 60, i < keepers);
        }
        saveSquad(perSide, squad);
        // Returns convoca's Intent, or null when the screen refuses and shows an alert instead.
        return convoca(start(), IntStream.range(0, squad.length).toArray());
    }

    @Test
    public void startShowsEmptyPageCounterGreyConvocaMenuAndBannerSpace() {
        MainActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_page).getVisibility());
        // With no saved value the total is 10, that is 5 per side.
        assertEquals("0/10 called up", text(activity, R.id.convocatiNumber));
        assertEquals(color(R.color.colorGray), convocaColor(activity));
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The options menu is expected to hold 9 items.
        assertEquals(9, menu.size());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.list).getLayoutParams();
        assertEquals(R.id.divider, params.getRules()[RelativeLayout.BELOW]);
        // The list sits below the divider and leaves a bottom margin as tall as the banner, so the
        // last row isn't hidden behind it.
        assertEquals(activity.findViewById(R.id.adView).getHeight(), params.bottomMargin);
    }

    @Test
    public void savedSquadReloadsAtStartWithSelectionsCleared() throws IOException {
        Player rossi = player("Rossi", "Mario", 60, false);
        // Saved as selected, yet expected unticked after loading: call-ups don't survive a
        // restart.
        rossi.setSelected(true);
        saveSquad(5, rossi);

        MainActivity activity = start();

        assertEquals(View.GONE, activity.findViewById(R.id.empty_page).getVisibility());
        assertEquals("Rossi", text(row(activity, 0), R.id.surname_view));
        assertFalse(MainActivity.players.get(0).isSelected());
        assertFalse(((android.widget.CheckBox) row(activity, 0).findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void createPlayerNeedsEveryFieldThenAddsItSortedAndSaved() throws IOException {
        saveSquad(5, player("Verdi", "Luca", 50, false));
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.crea_giocatore);
        Dialog form = dialog();

        // Seven ratings leave gameplay blank, so creation is refused with a toast and the form
        // stays open.
        fill(form, "Mario", "Bianchi", 10, 20, 30, 40, 50, 60, 70);
        form.findViewById(R.id.buttonCreate).performClick();
        assertEquals("Fill in every field.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        fill(form, "Mario", "Bianchi", 10, 20, 30, 40, 50, 60, 70, 80);
        form.findViewById(R.id.buttonCreate).performClick();
        assertEquals("Mario Bianchi created", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());
        // A new player isn't called up, so the counter stays at 0.
        assertEquals("0/10 called up", text(activity, R.id.convocatiNumber));
        View first = row(activity, 0);
        assertEquals("Bianchi", text(first, R.id.surname_view));
        assertEquals("Mario", text(first, R.id.name_view));
        // The row rating is the mean of the eight stats: (10 + 20 + ... + 80) / 8 = 360 / 8 = 45.
        assertEquals("45", text(first, R.id.voto_view));

        // Reloading proves the new player was written to the file, and the order shows it was
        // inserted by the surname sort, before the existing "Verdi".
        start();
        Player saved = MainActivity.players.get(0);
        assertEquals("Bianchi", saved.getLastName());
        assertEquals(10, saved.getDefense());
        assertEquals(20, saved.getAttack());
        assertEquals(40, saved.getRunning());
        assertEquals(80, saved.getGameplay());
        assertEquals("Verdi", MainActivity.players.get(1).getLastName());
    }

    @Test
    public void emptyPageTapOpensTheFormWhoseGoalkeeperBoxSwitchesHints() {
        MainActivity activity = start();
        activity.findViewById(R.id.empty_page).performClick();
        Dialog form = dialog();
        TextInputLayout defense = form.findViewById(R.id.difesaHint);
        TextInputLayout play = form.findViewById(R.id.giocoHint);
        assertEquals("Defense (0-100)", defense.getHint().toString());

        // Ticking the goalkeeper box relabels the defense field "Saves" and the gameplay field
        // "Positioning"; ticking again restores the outfield labels.
        form.findViewById(R.id.portiereCheck).performClick();
        assertEquals("Saves (0-100)", defense.getHint().toString());
        assertEquals("Positioning (0-100)", play.getHint().toString());

        form.findViewById(R.id.portiereCheck).performClick();
        assertEquals("Playmaking (0-100)", play.getHint().toString());
    }

    @Test
    public void playersPerSideSetsTheTotalAndClearsTheSelection() throws IOException {
        saveSquad(5, player("Rossi", "Mario", 60, false));
        MainActivity activity = start();
        // One row is ticked so the test can show that changing the players per side clears it.
        tickAll(activity, 0);
        assertEquals("1/10 called up", text(activity, R.id.convocatiNumber));

        activity.findViewById(R.id.convocatiNumber).performClick();
        Dialog picker = dialog();
        NumberPicker numbers = picker.findViewById(R.id.numberPicker1);
        // The picker opens on the saved value, here 5.
        assertEquals(5, numbers.getValue());
        numbers.setValue(7);
        picker.findViewById(R.id.buttonNumber).performClick();

        // The choice is stored under "number" in the default shared preferences, which is where
        // the total is read from.
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(activity).getInt("number", 0));
        assertEquals("0/14 called up", text(activity, R.id.convocatiNumber));
        // Changing the total unticks everyone, both in selectedIndexes and in each Player's flag.
        assertTrue(PlayerAdapter.selectedIndexes.isEmpty());
        assertFalse(MainActivity.players.get(0).isSelected());
        assertFalse(picker.isShowing());
    }

    @Test
    public void checkboxCountsTheSelectionAndTurnsConvocaAccentAtTheTotal() throws IOException {
        saveSquad(2, player("A", "a", 50, false), player("B", "b", 50, false), player("C", "c", 50, false), player("D", "d", 50, false));
        MainActivity activity = start();

        tickAll(activity, 0, 1, 2);
        assertEquals("3/4 called up", text(activity, R.id.convocatiNumber));
        assertEquals(color(R.color.colorGray), convocaColor(activity));
        // The convoca label turns accent only when the count reaches the total exactly, here 4 of
        // 4.
        tickAll(activity, 3);
        assertEquals("4/4 called up", text(activity, R.id.convocatiNumber));
        assertEquals(color(R.color.colorAccent), convocaColor(activity));
        tickAll(activity, 1);
        assertEquals("3/4 called up", text(activity, R.id.convocatiNumber));
        assertEquals(color(R.color.colorGray), convocaColor(activity));
        // Unticking removes just that index and keeps the others in their order.
        assertEquals(java.util.Arrays.asList(0, 2, 3), PlayerAdapter.selectedIndexes);
    }

    @Test
    public void convocaNeedsTheTotalThenSendsTheListAndTheSelectedIndexes() throws IOException {
        saveSquad(2, player("A", "a", 50, false), player("B", "b", 50, false), player("C", "c", 50, false), player("D", "d", 50, false));
        MainActivity activity = start();

        // One of four called up: convoca is refused with an alert naming the total.
        assertNull(convoca(activity, 1));
        assertEquals("Call up exactly 4 players.", message(dialog()));

        // Index 1 stays ticked from the refused try, so ticking 0, 2 and 3 brings the count to 4.
        Intent sent = convoca(activity, 0, 2, 3);
        assertEquals(ConvocatiActivity.class.getName(), sent.getComponent().getClassName());
        // The indexes go out in ticking order, with 1 first because it was ticked earliest, not
        // sorted.
        assertArrayEquals(new int[]{1, 0, 2, 3}, sent.getIntArrayExtra("activity_convocati"));
        // The whole player list travels in the Intent, so the next screen maps each index back to
        // a Player.
        assertEquals("B", ((java.util.List<Player>) sent.getSerializableExtra("current_player")).get(1).getLastName());
        // The spinner shows while the teams screen is being opened.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_spinner).getVisibility());
    }

    @Test
    public void goalkeeperRuleLetsNoneOrTwoThrough() throws IOException {
        assertNotNull(convocaWithGoalkeepers(2, 0));
        assertNotNull(convocaWithGoalkeepers(2, 2));
        // At 11 per side the 22-player squad passes with exactly two keepers.
        assertNotNull(convocaWithGoalkeepers(11, 2));

        // One keeper can't be split one per team, so the call-up is refused.
        assertNull(convocaWithGoalkeepers(2, 1));
        assertEquals("Call up either two goalkeepers or none.", message(dialog()));
        // Three keepers among six players is refused too: only zero or two pass at small sizes.
        assertNull(convocaWithGoalkeepers(3, 3));
        assertEquals("Call up either two goalkeepers or none.", message(dialog()));
        // At 11 per side zero keepers is refused with its own message, so two are required there.
        assertNull(convocaWithGoalkeepers(11, 0));
        assertEquals("At 11 vs 11 call up exactly two goalkeepers.", message(dialog()));
    }

    @Test
    public void rowTapAndStatisticsItemShowEightColouredValuesAndTheChart() throws IOException {
        saveSquad(5, player("Neri", "Dino", 95, true));
        MainActivity activity = start();

        row(activity, 0).performClick();
        Dialog stats = dialog();
        // A keeper's title carries the " (goalkeeper)" suffix, and his first statistic is labelled
        // "Saves" rather than "Defense".
        assertEquals("Dino Neri (goalkeeper)", shadowOf(stats).getTitle().toString());
        ListView items = stats.findViewById(R.id.statistics_item);
        assertEquals(8, items.getAdapter().getCount());
        View saves = items.getAdapter().getView(0, null, items);
        assertEquals("Saves", text(saves, R.id.parameter_view));
        assertEquals("95", text(saves, R.id.value_view));
        assertNotNull(((android.widget.ImageView) stats.findViewById(R.id.image)).getDrawable());

        // Popup item 0 opens the same statistics as a tap, in a new dialog whose title has no
        // keeper suffix.
        row(activity, 0).performLongClick();
        choosePopupItem(0);
        Dialog fromMenu = dialog();
        assertNotSame(stats, fromMenu);
        assertEquals("Dino Neri", shadowOf(fromMenu).getTitle().toString());
        assertEquals(8, ((ListView) fromMenu.findViewById(R.id.statistics_item)).getAdapter().getCount());
    }

    @Test
    public void modifyFillsTheFormAndSavesEachValueInItsOwnField() throws IOException {
        saveSquad(5, rated("Rossi", "Mario", false));
        MainActivity activity = start();
        row(activity, 0).performLongClick();
        // Popup item 1 opens the form filled with the player's values, with its button relabelled
        // "Save".
        choosePopupItem(1);
        Dialog form = dialog();
        assertEquals("Mario", text(form.getWindow().getDecorView(), R.id.nameValue));
        assertEquals("Rossi", text(form.getWindow().getDecorView(), R.id.surnameValue));
        for (int i = 0; i < RATING_FIELDS.length; i++) {
            assertEquals(String.valueOf(10 * (i + 1)), text(form.getWindow().getDecorView(), RATING_FIELDS[i]));
        }
        assertEquals("Save", text(form.getWindow().getDecorView(), R.id.buttonCreate));

        ((TextView) form.findViewById(R.id.attaccoValue)).setText("25");
        ((TextView) form.findViewById(R.id.nameValue)).setText("Marco");
        // Clicking the box makes the outfield player a keeper, so the saved flag can be checked
        // after reloading.
        form.findViewById(R.id.portiereCheck).performClick();
        form.findViewById(R.id.buttonCreate).performClick();

        assertEquals("Marco Rossi modified", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());
        start();
        Player saved = MainActivity.players.get(0);
        assertEquals("Rossi", saved.getLastName());
        assertEquals("Marco", saved.getFirstName());
        // The untouched stats keep their values in their own fields, which catches a save that
        // shifts or swaps fields.
        assertEquals(10, saved.getDefense());
        assertEquals(25, saved.getAttack());
        assertEquals(30, saved.getStamina());
        assertEquals(80, saved.getGameplay());
        assertTrue(saved.isGoalkeeper());
    }

    @Test
    public void eraseConfirmsRemovesAndShowsTheEmptyPageAgain() throws IOException {
        saveSquad(5, player("Rossi", "Mario", 60, false));
        MainActivity activity = start();
        row(activity, 0).performLongClick();
        // Popup item 2 asks for confirmation before erasing.
        choosePopupItem(2);
        Dialog confirm = dialog();
        assertEquals("Really erase Mario Rossi?", message(confirm));

        press(confirm, BUTTON_POSITIVE);
        assertEquals("Mario Rossi erased", ShadowToast.getTextOfLatestToast());
        // Erasing the last player brings the empty page back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_page).getVisibility());
        start();
        assertTrue(MainActivity.players.isEmpty());
    }

    @Test
    public void eraseAllEmptiesTheSavedSquad() throws IOException {
        saveSquad(5, player("Rossi", "Mario", 60, false), player("Verdi", "Luca", 60, false));
        MainActivity activity = start();
        // A ticked row checks that erasing everything clears the selection as well.
        tickAll(activity, 1);
        shadowOf(activity).clickMenuItem(R.id.erase_players);
        Dialog confirm = dialog();
        assertEquals("Really erase all the players?", message(confirm));

        press(confirm, BUTTON_POSITIVE);
        assertTrue(PlayerAdapter.selectedIndexes.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_page).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        start();
        assertTrue(MainActivity.players.isEmpty());
    }

    @Test
    public void exportWritesTheTabSeparatedListAndMailsItThenImportReadsItBack() throws IOException {
        saveSquad(5, rated("Rossi", "Mario", true));
        MainActivity activity = start();
        // Export is reached from the share menu after confirming its dialog.
        shadowOf(activity).clickMenuItem(R.id.share);
        press(dialog(), BUTTON_POSITIVE);

        File file = new File(activity.getExternalCacheDir(), "list_of_players.txt");
        String exported = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // One line per player: surname, name, eight stats, keeper flag and selected flag,
        // separated by tabs and ended by CRLF.
        assertEquals("Rossi\tMario\t10\t20\t30\t40\t50\t60\t70\t80\ttrue\tfalse\r\n", exported);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // The mail is sent to an empty mailto: address with the exported file attached as a file
        // Uri.
        assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));

        downloads("list_of_players.txt", exported);
        // No players are passed, so the saved squad is empty and only the import can fill the
        // list.
        saveSquad(5);
        MainActivity fresh = start();
        // Granting the permission starts the import at once, reading the exported file back from
        // Downloads.
        answerPermission(fresh, PackageManager.PERMISSION_GRANTED);
        Player back = MainActivity.players.get(0);
        assertEquals("Mario", back.getFirstName());
        assertEquals(40, back.getRunning());
        assertEquals(80, back.getGameplay());
        assertTrue(back.isGoalkeeper());
        assertEquals("Rossi", text(row(fresh, 0), R.id.surname_view));
    }

    @Test
    public void importAsksForThePermissionThenAddsNewPlayersOfEitherFormat() throws IOException {
        saveSquad(5, player("Rossi", "Mario", 60, false));
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.load);
        // Confirming the load dialog asks for the read permission, which the test answers itself
        // below.
        press(dialog(), BUTTON_POSITIVE);
        assertArrayEquals(READ_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Ticks the existing player so the test can show what the sort does to call-ups.
        tickAll(activity, 0);

        // A blank line, a short line and a line with a rating that isn't a number are skipped.
        downloads("list_of_players.txt", "Bianchi\tAnna\t1\t2\t3\t4\t5\t6\t7\t8\ttrue\ttrue\r\n\r\nNeri\tPino\r\n"
                + "Gialli\tUgo\tx\t2\t3\t4\t5\t6\t7\t8\r\nVerdi\tLuca\t9\t9\t9\t9\t9\t9\t9\t9\r\n");
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);

        // Two of the five non-empty lines are skipped, leaving the saved player plus two imported
        // ones.
        assertEquals(3, MainActivity.players.size());
        // The sort moved Rossi, so his call-up is dropped rather than left on Bianchi's position.
        assertEquals("0/10 called up", text(activity, R.id.convocatiNumber));
        assertFalse(MainActivity.players.get(1).isSelected());
        Player bianchi = MainActivity.players.get(0);
        assertEquals(1, bianchi.getDefense());
        assertEquals(8, bianchi.getGameplay());
        assertTrue(bianchi.isGoalkeeper());
        // The file's selected flag is true for this player, yet imported players arrive unticked.
        assertFalse(bianchi.isSelected());
        assertEquals("Rossi", MainActivity.players.get(1).getLastName());
        // A 10-column line, with no keeper flag, is imported as an outfield player.
        assertFalse(MainActivity.players.get(2).isGoalkeeper());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_page).getVisibility());
    }

    @Test
    public void importOfAKnownPlayerAsksToKeepOrReplace() throws IOException {
        saveSquad(5, player("Rossi", "Mario", 60, false));
        MainActivity activity = start();
        downloads("list_of_players.txt", "Rossi\tMario\t90\t90\t90\t90\t90\t90\t90\t90\ttrue\tfalse\r\n");

        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        Dialog ask = dialog();
        // The dialog title is the line's surname and name.
        assertEquals("Rossi Mario", ((TextView) ask.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Negative keeps the saved player: his attack stays 60, not the file's 90.
        press(ask, BUTTON_NEGATIVE);
        assertEquals(60, MainActivity.players.get(0).getAttack());

        // Abate, new, comes after Rossi in the file but before him in the list: Replace still replaces Rossi.
        downloads("list_of_players.txt", "Rossi\tMario\t90\t90\t90\t90\t90\t90\t90\t90\ttrue\tfalse\r\nAbate\tLuca\t5\t5\t5\t5\t5\t5\t5\t5\r\n");
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        // Positive replaces the existing player by name, even though a new player sorted ahead of
        // him has shifted his position to 1.
        press(dialog(), BUTTON_POSITIVE);
        assertEquals(2, MainActivity.players.size());
        assertEquals("Abate", MainActivity.players.get(0).getLastName());
        assertEquals(90, MainActivity.players.get(1).getAttack());
        assertTrue(MainActivity.players.get(1).isGoalkeeper());
        // Reloading shows the replacement was saved, not just shown.
        start();
        assertEquals(90, MainActivity.players.get(1).getAttack());

        // A 10-column line replaces him as well, as an outfield player.
        downloads("list_of_players.txt", "Rossi\tMario\t70\t70\t70\t70\t70\t70\t70\t70\r\n");
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        press(dialog(), BUTTON_POSITIVE);
        assertEquals(70, MainActivity.players.get(1).getAttack());
        assertFalse(MainActivity.players.get(1).isGoalkeeper());
    }

    @Test
    public void importExplainsNoFileOffersAChoiceOfSeveralAndNeedsThePermission() throws IOException {
        MainActivity activity = start();
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        // With no matching file the screen explains where to put the export.
        assertEquals("Put the list_of_players.txt file exported by TeamMaker in the Downloads folder, then import again.", message(dialog()));

        downloads("list_of_players.txt", "Rossi\tMario\t1\t1\t1\t1\t1\t1\t1\t1\r\n");
        downloads("list of players (1).txt", "Verdi\tLuca\t2\t2\t2\t2\t2\t2\t2\t2\r\n");
        // This file's name doesn't match, so it is left out of the choice.
        downloads("notes.txt", "Bianchi\tAnna\t3\t3\t3\t3\t3\t3\t3\t3\r\n");
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        ListView choice = ((AlertDialog) dialog()).getListView();
        // Only the two files whose names match are offered, each with its modification time.
        assertEquals(2, choice.getAdapter().getCount());
        assertTrue(choice.getAdapter().getItem(0).toString().contains(" - modified on "));
        // The list order isn't fixed by the test, so the wanted entry is found by its name prefix.
        int verdi = choice.getAdapter().getItem(0).toString().startsWith("list of players") ? 0 : 1;
        choice.performItemClick(null, verdi, verdi);
        idle();
        assertEquals(1, MainActivity.players.size());
        assertEquals("Verdi", MainActivity.players.get(0).getLastName());

        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        // A refused permission imports nothing and explains why.
        assertEquals("Without the permission to read the storage the players can't be imported.", message(dialog()));

        // A match that can't be opened imports nothing.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // A directory with the expected name matches but can't be read as a file.
        new File(folder, "list_of_players").mkdir();
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        // The failed open leaves the squad as it was, still one player.
        assertEquals(1, MainActivity.players.size());
    }

    @Test
    public void creditsRatePrivacyAndCookieItems() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.credits);
        AlertDialog credits = (AlertDialog) dialog();
        assertEquals("Ok", credits.getButton(BUTTON_POSITIVE).getText().toString());
        assertTrue(credits.isShowing());

        shadowOf(activity).clickMenuItem(R.id.rate);
        // By default rate opens the store app link.
        assertEquals("market://details?id=com.pelteria.app.TeamMaker", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.Privacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.iubenda.com/privacy-policy/POLICY_ID", privacy.getDataString());
        shadowOf(activity).clickMenuItem(R.id.Coockie);
        assertEquals("https://www.iubenda.com/privacy-policy/POLICY_ID/cookie-policy", shadowOf(activity).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.pelteria.app.TeamMaker";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checks on, an Intent that no activity resolves isn't started; only the web
        // link has a handler registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.rate);
        // The store link can't be opened, so rate falls back to the store's web page.
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
