package com.pelteria.app.TeamMaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Shared steps of the screen tests: the saved squad, the launch, rows, dialogs and menus. */
final class TestSupport {

    private TestSupport() {
    }

    /** A player whose eight ratings all equal rating. */
    static Player player(String surname, String name, int rating, boolean goalkeeper) {
        return new Player(surname, name, rating, rating, rating, rating, rating, rating, rating, rating, goalkeeper, false);
    }

    /** Writes the squad where MainActivity reads it at start, and the players per side. */
    static void saveSquad(int perSide, Player... players) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("number", perSide).commit();
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("players_file", Context.MODE_PRIVATE))) {
            out.writeObject(new ArrayList<>(Arrays.asList(players)));
        }
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The squad row on screen at position. */
    static View row(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /** Ticks each row's checkbox; the rows are bound by the list's own adapter, on screen or not. */
    static void tickAll(MainActivity activity, int... positions) {
        ListView list = activity.findViewById(R.id.list);
        for (int position : positions) {
            list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox).performClick();
        }
    }

    /** Ticks the players, taps "convoca" and returns the Intent it sends, or null. */
    static Intent convoca(MainActivity activity, int... positions) {
        tickAll(activity, positions);
        activity.findViewById(R.id.convoca).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog alert) {
        return text(alert.getWindow().getDecorView(), android.R.id.message);
    }

    static void press(Dialog alert, int which) {
        ((AlertDialog) alert).getButton(which).performClick();
        idle();
    }

    /** Chooses the item at position in the latest popup menu. */
    static void choosePopupItem(int position) {
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ListView items = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        items.performItemClick(null, position, position);
        idle();
    }
}
