/*
 * Runs the main screen of a team-making app. It keeps a list of Player objects, serialized whole
 * into the app-private file players_file, and shows them through PlayerAdapter. The user can add
 * players by form, import tab-separated lines from the public Downloads folder, share the list as
 * a text file, and pick how many play per side. The player list, the adapter and the key views are
 * static fields, and PlayerAdapter.selectedIndexes holds the picked players as positions in that
 * list, so each edit sorts the list, drops every selection, builds a fresh adapter and saves the
 * file. Once exactly twice the per-side count is selected and the goalkeeper rule holds, the list
 * and the selected positions go to ConvocatiActivity.
 */
package com.pelteria.app.TeamMaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import ads.AdBannerSize;
import ads.AdEventListener;
import ads.AdLoadError;
import ads.AdLoadRequest;
import ads.AdsInitializer;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.app.Dialog;

/**
 * Implements the NumberPicker value listener only so showNumberPickerDialog can register the
 * activity itself; the chosen count is read when the dialog's button is pressed.
 */
public class MainActivity extends AppCompatActivity implements NumberPicker.OnValueChangeListener {

    /**
     * Total players needed for a convocation: the stored per-side number times two, so the default
     * of 5 per side gives 10. Set in onCreate and applyPlayerCount; startConvocation compares the
     * selection size against it.
     */
    static int playerCount;
    /**
     * Shared list of all players, kept sorted by Player.COMPARATOR after each add. onCreate
     * replaces it with the loaded file contents, and PlayerAdapter's selected indexes point into
     * it.
     */
    static ArrayList<Player> players;
    /**
     * Made visible in startConvocation right before ConvocatiActivity is launched.
     */
    static View loadingSpinner;
    /**
     * Snapshot of the selected list positions as a plain int array, the form passed as the
     * activity_convocati extra.
     */
    private int[] convocatiIds = null;
    /**
     * Default shared preferences. Key "number" holds the per-side count, 2 to 11 as the picker
     * allows, and defaults to 5 when unset.
     */
    private SharedPreferences preferences;

    /**
     * Reassigned on every rebuild: a fresh PlayerAdapter is made over the same players list
     * instead of notifying the old one.
     */
    static ListView playerList;
    static PlayerAdapter playerAdapter;

    /**
     * The empty-page text shows only while the list is empty and opens the create form when
     * tapped; the counter and convoca views are wired in onCreate.
     */
    static TextView emptyPageView;
    static TextView convocatiCountView;
    static TextView convocaView;

    /**
     * Pixels per dp of the device screen, used to turn dp sizes into pixels. With density 2.0, the
     * 8 dp ad margin becomes 16 px and the 20 dp credits padding becomes 40 px.
     */
    private final float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Static entry point for the goalkeeper checkbox listener; it only forwards all its arguments
     * to updateHints on the given activity.
     */
    public static void applyGoalkeeperHints(
            MainActivity activity,
            CheckBox goalkeeperCheckBox,
            TextInputLayout defHint,
            TextInputLayout attHint,
            TextInputLayout speedHint,
            TextInputLayout dribblingHint,
            TextInputLayout playHint,
            View view) {

        activity.updateHints(
                goalkeeperCheckBox, defHint, attHint, speedHint,
                dribblingHint, playHint, view
        );
    }


    /**
     * Unboxes each Integer in order, so a list [4, 0, 7] becomes int[]{4, 0, 7}. Needed because
     * the intent extra takes a primitive array.
     */
    private int[] toIntArray(List<Integer> list) {
        int[] ret = new int[list.size()];
        for(int i = 0; i < ret.length; i++)
            ret[i] = list.get(i);
        return ret;
    }

    /**
     * Builds the create-player form on a plain Dialog. The dialog stays open after a failed
     * attempt; createPlayerFromDialog dismisses it only once a player was added.
     */
    private void showCreatePlayerDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setTitle(getResources().getString(R.string.create_new));
        dialog.setContentView(R.layout.dialog_create);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_back));

        EditText nameText = dialog.findViewById(R.id.nameValue);
        EditText surnameText = dialog.findViewById(R.id.surnameValue);
        EditText attText = dialog.findViewById(R.id.attaccoValue);
        EditText defText = dialog.findViewById(R.id.difesaValue);
        EditText resText = dialog.findViewById(R.id.resistenzaValue);
        EditText speedText = dialog.findViewById(R.id.corsaValue);
        EditText dribblingText = dialog.findViewById(R.id.dribblingValue);
        EditText passText = dialog.findViewById(R.id.passaggiValue);
        EditText shootText = dialog.findViewById(R.id.tiroValue);
        EditText playText = dialog.findViewById(R.id.giocoValue);

        CheckBox goalkeeper = dialog.findViewById(R.id.portiereCheck);

        // Each of the eight rating fields gets a NumberRangeFilter built with the bounds 0 and
        // 100; name and surname have no filter.
        attText.setFilters(new InputFilter[] { new NumberRangeFilter("0", "100")});
        defText.setFilters(new InputFilter[] { new NumberRangeFilter("0", "100")});
        resText.setFilters(new InputFilter[] { new NumberRangeFilter("0", "100")});
        speedText.setFilters(new InputFilter[] { new NumberRangeFilter("0", "100")});
        dribblingText.setFilters(new InputFilter[] { new NumberRangeFilter("0", "100")});
        passText.setFilters(new InputFilter[] { new NumberRangeFilter("0", "100")});
        shootText.setFilters(new InputFilter[] { new NumberRangeFilter("0", "100")});
        playText.setFilters(new InputFilter[] { new NumberRangeFilter("0", "100")});

        Button button = dialog.findViewById(R.id.buttonCreate);

        final TextInputLayout difHint = dialog.findViewById(R.id.difesaHint);
        final TextInputLayout attaccoHint = dialog.findViewById(R.id.attaccoHint);
        final TextInputLayout corsaHint = dialog.findViewById(R.id.corsaHint);
        final TextInputLayout dribblingHint = dialog.findViewById(R.id.dribblingHint);
        final TextInputLayout giocoHint = dialog.findViewById(R.id.giocoHint);

        // Sets the starting hints from the checkbox state, because the click listener below runs
        // only once the box is toggled. The text choice is the same as in updateHints.
        if(goalkeeper.isChecked()) {
            difHint.setHint(getResources().getString(R.string.create_difesa_portiere));
            attaccoHint.setHint(getResources().getString(R.string.create_attacco_portiere));
            corsaHint.setHint(getResources().getString(R.string.create_corsa_portiere));
            dribblingHint.setHint(getResources().getString(R.string.create_dribbling_portiere));
            giocoHint.setHint(getResources().getString(R.string.create_gioco_portiere));
        } else {
            difHint.setHint(getResources().getString(R.string.create_difesa));
            attaccoHint.setHint(getResources().getString(R.string.create_attacco));
            corsaHint.setHint(getResources().getString(R.string.create_corsa));
            dribblingHint.setHint(getResources().getString(R.string.create_dribbling));
            giocoHint.setHint(getResources().getString(R.string.create_gioco));
        }

        // Each toggle of the goalkeeper box swaps all five hints through applyGoalkeeperHints.
        View.OnClickListener listener = view -> applyGoalkeeperHints(this, goalkeeper, difHint, attaccoHint, corsaHint, dribblingHint, giocoHint, view);
        goalkeeper.setOnClickListener(listener);

        // Validation happens in createPlayerFromDialog. The defense field is passed before attack
        // to match that method's parameter order.
        button.setOnClickListener(view ->
                createPlayerFromDialog(
                        nameText,
                        surnameText,
                        defText,
                        attText,
                        resText,
                        speedText,
                        dribblingText,
                        passText,
                        shootText,
                        playText,
                        goalkeeper,
                        dialog,
                        view
                ));

        dialog.show();
    }


    /**
     * Imports players from a tab-separated text file of that name in the public Downloads folder.
     * Each valid line either adds a new player or, when the surname and first name already exist,
     * asks whether to replace the stored one. A missing file is logged and nothing changes.
     */
    private void importPlayersFile(String fileName) {
        FileInputStream fis;
        try {
            fis = new FileInputStream(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName));
        } catch (FileNotFoundException e) {
            System.out.println("error importa FileNotFoundException " + e);
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(fis));
        ArrayList<String> buffer = new ArrayList<>();
        String line = "";
        // Reads until readLine returns null. That null is still appended, so the buffer's last
        // entry is the null and the parse loop below stops one entry before size().
        while (line != null) {
            try {
                line = in.readLine();
            } catch (IOException e) {
                System.out.println("error importa IOException " + e);
            }
            buffer.add(line);
            System.out.println(line);
        }

        for(int i = 0; i < buffer.size()-1; i++) {
            // Columns follow the export in sharePlayersList: surname, first name, the eight
            // ratings in Player constructor order, the goalkeeper flag and the selected flag. The
            // selected column is never read, so imported players start unselected.
            String[] vetLine = buffer.get(i).split("\t");
            // Lines that fail isPlayerLine, such as headers or blank lines, are logged and skipped
            // without stopping the import.
            if (!isPlayerLine(vetLine)) {
                System.out.println("error importa riga " + buffer.get(i));
                continue;
            }
            // Kept as a one-element array because the dialog lambda below captures it and
            // replacePlayer writes into it, and a lambda may only capture effectively final
            // locals.
            boolean[] found = {false};
            int indexToBeRemoved = 0;
            // Exact, case-sensitive match on both names. If several stored players match, the last
            // index found is the one offered for replacement.
            for (int x = 0; x < players.size(); x++) {
                if((players.get(x).getLastName()).equals(vetLine[0]) && (players.get(x).getFirstName()).equals(vetLine[1])) {
                    found[0] = true;
                    indexToBeRemoved = x;
                }
            }
            if(!found[0]) {
                // Only a 12-column line reads a goalkeeper flag; Boolean.valueOf gives true for
                // "true" in any case and false for anything else. A 10-, 11- or 13-column line
                // falls into the else branch and makes an outfield player.
                if (vetLine.length == 12) {
                    System.out.println("nuovo file");
                    players.add(new Player(
                            vetLine[0],
                            vetLine[1],
                            Integer.parseInt(vetLine[2]),
                            Integer.parseInt(vetLine[3]),
                            Integer.parseInt(vetLine[4]),
                            Integer.parseInt(vetLine[5]),
                            Integer.parseInt(vetLine[6]),
                            Integer.parseInt(vetLine[7]),
                            Integer.parseInt(vetLine[8]),
                            Integer.parseInt(vetLine[9]),
                            Boolean.valueOf(vetLine[10]),
                            false
                    ));
                } else {
                    System.out.println("vecchio file");
                    players.add(new Player(
                            vetLine[0],
                            vetLine[1],
                            Integer.parseInt(vetLine[2]),
                            Integer.parseInt(vetLine[3]),
                            Integer.parseInt(vetLine[4]),
                            Integer.parseInt(vetLine[5]),
                            Integer.parseInt(vetLine[6]),
                            Integer.parseInt(vetLine[7]),
                            Integer.parseInt(vetLine[8]),
                            Integer.parseInt(vetLine[9]),
                            false,
                            false
                    ));
                }

                // Done after every added line, not once at the end: a file with three new players
                // sorts, redraws and writes players_file three times.
                Collections.sort(players, Player.COMPARATOR);
                clearSelection();
                playerAdapter = new PlayerAdapter(this, players);
                playerList = findViewById(R.id.list);
                playerList.setAdapter(playerAdapter);
                emptyPageView.setVisibility(View.GONE);
                // Returns the convoca label to gray, the color onCreate gives it while nothing is
                // selected.
                convocaView.setTextColor(getResources().getColor(R.color.colorGray));

                savePlayers();
            } else {
                // The dialog callback gets the matching player itself, not his index: the dialog
                // does not block, so the loop goes on with the next lines while it is open, and
                // their adds and sorts move the players.
                Player playerToBeRemoved = players.get(indexToBeRemoved);
                // A file with two known players ends up with two of these dialogs open at once,
                // each bound to its own line and stored player.
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle((vetLine[0]) + " " + vetLine[1])
                        .setMessage(getResources().getString(R.string.main_import_have))
                        .setPositiveButton(getResources().getString(R.string.main_import_new), (dialogInterface, i1) -> replacePlayer(playerToBeRemoved, vetLine, found, dialogInterface, i1))
                        .setNegativeButton(getResources().getString(R.string.main_import_old), MainActivity::keepExistingPlayer)
                        .show();


            }
        }
        // A close failure is only logged.
        try {
            fis.close();
        } catch (IOException e) {
            System.out.println("error importa " + e);
        }
    }



    /**
     * Picks goalkeeper or outfield labels from the checkbox state. Only the hints change, never
     * the entered values.
     */
    private void updateHints(CheckBox goalkeeperCheckBox, TextInputLayout defHint, TextInputLayout attHint, TextInputLayout speedHint, TextInputLayout dribblingHint, TextInputLayout playHint, View view) {
        if(goalkeeperCheckBox.isChecked()) {
            defHint.setHint(getResources().getString(R.string.create_difesa_portiere));
            attHint.setHint(getResources().getString(R.string.create_attacco_portiere));
            speedHint.setHint(getResources().getString(R.string.create_corsa_portiere));
            dribblingHint.setHint(getResources().getString(R.string.create_dribbling_portiere));
            playHint.setHint(getResources().getString(R.string.create_gioco_portiere));
        } else {
            defHint.setHint(getResources().getString(R.string.create_difesa));
            attHint.setHint(getResources().getString(R.string.create_attacco));
            speedHint.setHint(getResources().getString(R.string.create_corsa));
            dribblingHint.setHint(getResources().getString(R.string.create_dribbling));
            playHint.setHint(getResources().getString(R.string.create_gioco));
        }
    }



    /**
     * Adds a player from the form if all ten fields hold text. Otherwise it shows main_complete
     * and leaves the dialog open for correction.
     */
    private void createPlayerFromDialog(
            EditText nameText,
            EditText surnameText,
            EditText defText,
            EditText attText,
            EditText resText,
            EditText speedText,
            EditText dribblingText,
            EditText passText,
            EditText shootText,
            EditText playText,
            CheckBox goalkeeper,
            Dialog dialog,
            View view) {

        // Only emptiness is tested here; the eight rating texts go straight to Integer.parseInt
        // below.
        if (nameText.getText().toString().isEmpty() ||
                surnameText.getText().toString().isEmpty() ||
                attText.getText().toString().isEmpty() ||
                defText.getText().toString().isEmpty() ||
                resText.getText().toString().isEmpty() ||
                speedText.getText().toString().isEmpty() ||
                dribblingText.getText().toString().isEmpty() ||
                passText.getText().toString().isEmpty() ||
                shootText.getText().toString().isEmpty() ||
                playText.getText().toString().isEmpty()) {
            Toast.makeText(MainActivity.this, getResources().getString(R.string.main_complete), Toast.LENGTH_SHORT).show();
        } else {
            // Surname comes first, matching the last-name-first order of Player's constructor that
            // import and export also use. The new player is never selected.
            players.add(new Player(surnameText.getText().toString(),
                    nameText.getText().toString(),
                    Integer.parseInt(defText.getText().toString()),
                    Integer.parseInt(attText.getText().toString()),
                    Integer.parseInt(resText.getText().toString()),
                    Integer.parseInt(speedText.getText().toString()),
                    Integer.parseInt(dribblingText.getText().toString()),
                    Integer.parseInt(passText.getText().toString()),
                    Integer.parseInt(shootText.getText().toString()),
                    Integer.parseInt(playText.getText().toString()),
                    goalkeeper.isChecked(), false
            ));

            // Sorting may move players to new positions, which is why the selection reset below
            // follows.
            Collections.sort(players, Player.COMPARATOR);
            savePlayers();

            emptyPageView.setVisibility(View.GONE);

            // The toast reads the first name, a space and the surname, then the main_created text.
            String playerName = (nameText.getText().toString()) + " " + surnameText.getText().toString();
            Toast.makeText(
                    MainActivity.this,
                    playerName + getResources().getString(R.string.main_created),
                    Toast.LENGTH_SHORT).show();

            // Same reset as clearSelection, written out inline. It is followed by a fresh adapter
            // so the list shows the new sorted order.
            PlayerAdapter.selectedIndexes.clear();
            for (int i = 0; i < players.size(); i++) {
                players.get(i).setSelected(false);
            }

            playerAdapter = new PlayerAdapter(MainActivity.this, players);
            playerList = findViewById(R.id.list);
            playerList.setAdapter(playerAdapter);
            // Fills the convocati format with 0 selected out of playerCount, such as 0 and 10 for
            // 5 per side.
            convocatiCountView.setText(String.format(getResources().getString(R.string.convocati), 0, playerCount));
            dialog.dismiss();
        }
    }



    /**
     * Like a new import, a 12-column line gives the goalkeeper flag from column 10, any other line
     * an outfield player, and the player starts unselected.
     */
    private void replacePlayer(Player playerToBeRemoved, String[] vetLine, boolean[] found, DialogInterface dialogInterface, int i1) {
        // players.remove(Object) takes out the first element equal to the captured player; the
        // replacement is then added and sorted like a new one.
        players.remove(playerToBeRemoved);
        players.add(new Player(
                vetLine[0],
                vetLine[1],
                Integer.parseInt(vetLine[2]),
                Integer.parseInt(vetLine[3]),
                Integer.parseInt(vetLine[4]),
                Integer.parseInt(vetLine[5]),
                Integer.parseInt(vetLine[6]),
                Integer.parseInt(vetLine[7]),
                Integer.parseInt(vetLine[8]),
                Integer.parseInt(vetLine[9]),
                vetLine.length == 12 && Boolean.parseBoolean(vetLine[10]),
                false
        ));

        // Same refresh-and-save sequence as a new player in importPlayersFile.
        Collections.sort(players, Player.COMPARATOR);
        clearSelection();
        playerAdapter = new PlayerAdapter(this, players);
        playerList = findViewById(R.id.list);
        playerList.setAdapter(playerAdapter);
        emptyPageView.setVisibility(View.GONE);
        convocaView.setTextColor(getResources().getColor(R.color.colorGray));

        savePlayers();
        found[0] = true;
    }


    /**
     * Negative button of the duplicate dialog. It does nothing, so the stored player stays, and
     * the AlertDialog closes itself on the click.
     */
    private static void keepExistingPlayer(DialogInterface dialogInterface, int i1) {
    }

    /**
     * True when the line holds surname, name and eight ratings that are numbers, as the import
     * reads them.
     */
    private boolean isPlayerLine(String[] vetLine) {
        // Fewer than ten columns cannot hold a surname, a name and eight ratings; for example, a
        // blank line splits into one empty column.
        if (vetLine.length < 10) {
            return false;
        }
        try {
            // Only columns 2 to 9 are parsed. Extra columns such as the goalkeeper flag are not
            // checked, and any int passes, with no 0 to 100 range applied here.
            for (int x = 2; x < 10; x++) {
                Integer.parseInt(vetLine[x]);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Stored selections are indexes into players, so after a sort every selection is dropped and
     * the counter restarts at 0, as after creating a player.
     */
    private void clearSelection() {
        PlayerAdapter.selectedIndexes.clear();
        for (Player player : players) {
            player.setSelected(false);
        }
        convocatiCountView.setText(String.format(getResources().getString(R.string.convocati), 0, playerCount));
    }

    /**
     * Tapping the empty-page text opens the same create form as the menu item.
     */
    private void onEmptyPageClick(View view) {
        showCreatePlayerDialog();
    }

    /**
     * Empty OK handlers for the three startConvocation alerts. The dialog closes itself on the
     * click, so nothing else is needed.
     */
    private static void onTooManyGoalkeepersDismiss(DialogInterface dialogInterface, int i) {
    }

    private static void onTooManyGoalkeepersElevenDismiss(DialogInterface dialogInterface, int i) {
    }

    private static void onNotEnoughPlayersDismiss(DialogInterface dialogInterface, int i) {
    }

    /**
     * Starts a convocation only when the selection size equals playerCount exactly. The selected
     * players must then include either no goalkeeper, which is allowed below 22 players, or
     * exactly two. With 5 per side, 10 selected with 0 or 2 goalkeepers start ConvocatiActivity,
     * while 1 or 3 goalkeepers show troppi_portieri. With 11 per side, 22 selected need exactly 2
     * goalkeepers, otherwise portiericonundici is shown. Any other count, higher or lower, shows
     * non_abbastanza_convocati.
     */
    private void startConvocation(View view) {
        int goalkeeperCount = 0;
        if(playerCount == PlayerAdapter.selectedIndexes.size()) {
            // Each selected index is looked up in players, so the indexes must match the current
            // order, which the resets after every sort keep true.
            for (int count = 0; count < PlayerAdapter.selectedIndexes.size(); count++) {
                if(players.get(PlayerAdapter.selectedIndexes.get(count)).isGoalkeeper()) {
                    goalkeeperCount++;
                }
            }
            if((goalkeeperCount == 0 && playerCount < 22) || goalkeeperCount == 2) {
                loadingSpinner = findViewById(R.id.loading_spinner);
                loadingSpinner.setVisibility(View.VISIBLE);
                // The whole players list goes as current_player and the chosen positions as
                // activity_convocati, so the positions refer to the list in its current order.
                convocatiIds = toIntArray(PlayerAdapter.selectedIndexes);
                Intent convocati = new Intent(MainActivity.this, ConvocatiActivity.class);
                convocati.putExtra("current_player", players);
                convocati.putExtra("activity_convocati", convocatiIds);
                startActivity(convocati);
            } else {
                if(playerCount < 22) {
                    new androidx.appcompat.app.AlertDialog.Builder(this)
                            .setTitle(getResources().getString(android.R.string.dialog_alert_title))
                            .setMessage(getResources().getString(R.string.troppi_portieri))
                            .setPositiveButton(android.R.string.ok, MainActivity::onTooManyGoalkeepersDismiss)
                            .show();
                } else {
                    new androidx.appcompat.app.AlertDialog.Builder(this)
                            .setTitle(getResources().getString(android.R.string.dialog_alert_title))
                            .setMessage(getResources().getString(R.string.portiericonundici))
                            .setPositiveButton(android.R.string.ok, MainActivity::onTooManyGoalkeepersElevenDismiss)
                            .show();
                }
            }

        } else {
            // The message is the non_abbastanza_convocati format filled with playerCount, for
            // example 10.
            String message = String.format(getResources().getString(R.string.non_abbastanza_convocati), playerCount);
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(getResources().getString(android.R.string.dialog_alert_title))
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, MainActivity::onNotEnoughPlayersDismiss)
                    .show();
        }
    }

    /**
     * Tapping the counter opens the same per-side picker as the menu item.
     */
    private void onConvocatiCountClick(View view) {
        showNumberPickerDialog();
    }

    /**
     * Loads the stored list before building the adapter over it, then resets every selection. The
     * screen then starts with none chosen and the counter at 0.
     */
    @SuppressLint({"SourceLockedOrientationActivity", "UseCompatLoadingForDrawables"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_main);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.title_main));

        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Per-side count times two: a stored 6 gives 12, and an unset value gives 5 × 2 = 10.
        playerCount = preferences.getInt("number", 5) * 2;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        File playersFile = new File("players_file");

        if(!playersFile.exists()) {
            try {
                playersFile.createNewFile();
            } catch (IOException e) {
                System.out.println("errore creazione nuovo file " + e);
            }

        } else {
                System.out.println("il file esisteva già");
        }
        // Starts from an empty list, so a first run or any load failure leaves players empty
        // rather than null; loadPlayers replaces it only on a successful read.
        players = new ArrayList<>();
        loadPlayers();

        emptyPageView = findViewById(R.id.empty_page);
        emptyPageView.setOnClickListener(view -> onEmptyPageClick(view));
        // The empty-page text stays visible only when nothing was loaded.
        if(players.size() > 0) {
            emptyPageView.setVisibility(View.GONE);
        }

        playerAdapter = new PlayerAdapter(this, players);
        playerList = findViewById(R.id.list);
        playerList.setAdapter(playerAdapter);

        // Clears any selected flag the loaded players hold, and also the static selectedIndexes,
        // which outlives this activity instance.
        for (int i = 0; i < players.size(); i++) {
            players.get(i).setSelected(false);
        }
        PlayerAdapter.selectedIndexes.clear();

        convocaView = findViewById(R.id.convoca);
        convocaView.setTextColor(getResources().getColor(R.color.colorGray));
        convocaView.setOnClickListener(view -> startConvocation(view));

        convocatiCountView = findViewById(R.id.convocatiNumber);
        convocatiCountView.setText(String.format(getResources().getString(R.string.convocati), 0, playerCount));
        convocatiCountView.setOnClickListener(view -> onConvocatiCountClick(view));

        // Until an ad loads, the list's bottom margin equals the standard banner height in pixels,
        // keeping its last rows clear of the banner area. The list also sits below the divider.
        int bottom = AdBannerSize.STANDARD.getHeightInPixels(MainActivity.this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, bottom);
        params.addRule(RelativeLayout.BELOW, R.id.divider);
        playerList.setLayoutParams(params);

        AdView mAdView = findViewById(R.id.adView);
        // The ads library is initialized before the first request is built and sent.
        AdsInitializer.initialize(this);
        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdEventListener() {
            @Override
            public void onLoadFailed(AdLoadError adError) {
                // Code to be executed when an ad request fails.
                super.onLoadFailed(adError);
                // A failure is only logged; the list keeps the banner-height margin.
                System.out.println("mAdView error " + adError);
            }

            @Override
            public void onLoaded() {
                // Code to be executed when an ad finishes loading.
                System.out.println("tutto ok ad caricato");
                // Once an ad loads, the margin shrinks to 8 dp and the list is anchored above the
                // ad view. Both changes edit the params object already set on the list.
                params.setMargins(0, 0, 0, (int) (8 * density));
                params.addRule(RelativeLayout.ABOVE, R.id.adView);
            }

            @Override
            public void onOpened() {
                // Code to be executed when an ad opens an overlay that covers the screen.
                System.out.println("tutto ok ad aperto");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu_main visible.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Branches that do not return fall through to the return true at the end, marking the item
        // handled; unknown ids go to the superclass.
        int id = item.getItemId();

        if (id == R.id.numero_giocatori) {
            showNumberPickerDialog();
        } else if (id == R.id.crea_giocatore) {
            showCreatePlayerDialog();
        } else if (id == R.id.erase_players) {
            // Erasing asks first: only the yes button reaches eraseAllPlayers, and cancel just
            // closes the dialog.
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(getResources().getString(android.R.string.dialog_alert_title))
                    .setMessage(getResources().getString(R.string.really_erase_all))
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> eraseAllPlayers(dialog, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (id == R.id.share) {
            // Shows share_istruzioni first; the ok button runs sharePlayersList.
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.settings_send))
                    .setMessage(getResources().getString(R.string.share_istruzioni))
                    .setNegativeButton(getResources().getString(android.R.string.cancel), null)
                    .setPositiveButton(getResources().getString(android.R.string.ok), (dialogInterface, i) -> sharePlayersList(dialogInterface, i))
                    .create()
                    .show();
        } else if (id == R.id.load) {
            // After load_istruzioni, the ok button asks for storage read permission, and the
            // import continues in onRequestPermissionsResult.
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.settings_load))
                    .setMessage(getResources().getString(R.string.load_istruzioni))
                    .setNegativeButton(getResources().getString(android.R.string.cancel), null)
                    .setPositiveButton(getResources().getString(android.R.string.ok), (dialog, which) -> requestReadStoragePermission(dialog, which))
                    .create()
                    .show();
        } else if (id == R.id.credits) {
            androidx.appcompat.app.AlertDialog.Builder creditsBuilder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this, R.style.DialogTheme2);
            // The credits text sits in its own TextView with LinkMovementMethod, so links in
            // creditsText respond to taps. It uses 16 sp text and 20 dp padding on every side but
            // the bottom, which is 60 px at density 3.
            final TextView message = new TextView(this);
            message.setText(R.string.creditsText);
            message.setMovementMethod(LinkMovementMethod.getInstance());
            message.setLinkTextColor(getResources().getColor(R.color.colorPrimaryDark));
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int paddingPx =(int) (20 * density);
            message.setPadding(paddingPx, paddingPx, paddingPx, 0);
            creditsBuilder.setView(message);
            creditsBuilder.setPositiveButton("Ok", (dialog, which) -> onCreditsDismiss(dialog, which));
            creditsBuilder.show();
            return true;
        } else if (id == R.id.rate) {
            try {
                // Tries the store app's market scheme first. If no activity handles it, the
                // ActivityNotFoundException leads to the same details page over https.
                startActivity(buildStoreIntent("market://details"));
            } catch (ActivityNotFoundException anfe) {
                startActivity(buildStoreIntent("https://play.google.com/store/apps/details"));
            }
            return true;

        } else if (id == R.id.Privacy) {
            // The privacy and cookie entries open their web address with ACTION_VIEW in whatever
            // app handles it.
            String url = "https://www.iubenda.com/privacy-policy/POLICY_ID";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        } else if (id == R.id.Coockie) {
            String url = "https://www.iubenda.com/privacy-policy/POLICY_ID/cookie-policy";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the one requestReadStoragePermission uses; other codes go to the
        // superclass.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted.
                File[] tempListOfFiles = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
                // Has one slot per file in the folder, but only matching files fill theirs; the
                // date text is also copied into each row.
                String[] tempLastModified = new String[tempListOfFiles.length];
                ArrayList<ArrayList<String>> list_of_players = new ArrayList<>();
                for(int x = 0; x < tempListOfFiles.length; x++) {
                    if(tempListOfFiles[x].getName().contains("list_of_players")
                            || tempListOfFiles[x].getName().contains("list of players")) {
                        ArrayList<String> list_of_single_player = new ArrayList<>();

                        list_of_single_player.add(tempListOfFiles[x].getName());
                        tempLastModified[x] = DateFormat.getDateTimeInstance().format(new Date(tempListOfFiles[x].lastModified()));
                        list_of_single_player.add(tempLastModified[x]);
                        list_of_players.add(list_of_single_player);
                    }
                }
                // Row x of buffer describes list_of_players entry x: the file name,
                // main_import_modified_on, then the local date and time. A tapped row index
                // therefore maps straight back to its file.
                CharSequence[] buffer = new CharSequence[list_of_players.size()];

                for(int x = 0; x < list_of_players.size(); x++) {
                    buffer[x] = list_of_players.get(x).get(0) + getResources().getString(R.string.main_import_modified_on)
                            + list_of_players.get(x).get(1);
                }

                // A single match is imported at once without a choice, no match shows
                // main_import_no_file, and two or more open a pick list.
                if(list_of_players.size() == 1) {
                    importPlayersFile(list_of_players.get(0).get(0));
                } else {
                    if(list_of_players.size() == 0) {
                        new androidx.appcompat.app.AlertDialog.Builder(this)
                                .setTitle(getResources().getString(R.string.main_import_no_file))
                                .setMessage(getResources().getString(R.string.main_import_no_file_istruzioni))
                                .setPositiveButton(getResources().getString(android.R.string.ok), null)
                                .create()
                                .show();
                    } else {
                        new androidx.appcompat.app.AlertDialog.Builder(this)
                                .setTitle(getResources().getString(R.string.main_import_more))
                                .setItems(buffer, (dialogInterface, i) -> importSelectedFile(list_of_players, dialogInterface, i))
                                .show();
                    }
                }
            } else {
                // A denied permission only shows main_import_permission; nothing is read.
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.main_import_permission))
                        .setPositiveButton(getResources().getString(android.R.string.ok), null)
                        .create()
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private static void onCreditsDismiss(DialogInterface dialog, int which) {
    }

    /**
     * i is the tapped row, which points at the same position in list_of_players.
     */
    private void importSelectedFile(ArrayList<ArrayList<String>> list_of_players, DialogInterface dialogInterface, int i) {
        importPlayersFile(list_of_players.get(i).get(0));
    }

    /**
     * Clears the selection and the list, shows the empty page and saves, so the empty list is also
     * what the next start loads.
     */
    private void eraseAllPlayers(DialogInterface dialog, int which) {
        PlayerAdapter.selectedIndexes.clear();
        players.clear();

        playerAdapter = new PlayerAdapter(MainActivity.this, players);
        playerList = findViewById(R.id.list);
        playerList.setAdapter(playerAdapter);
        emptyPageView.setVisibility(View.VISIBLE);
        convocaView.setTextColor(getResources().getColor(R.color.colorGray));

        savePlayers();
    }

    /**
     * Writes every player to list_of_players.txt in the app's external cache folder and opens a
     * mail compose intent with that file attached. The mailto Uri carries an empty address, so the
     * recipient is left for the user to fill in.
     */
    private void sharePlayersList(DialogInterface dialogInterface, int i) {
        String address = "";
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.main_export_object));
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.main_export_text));
        intent.setData(Uri.parse("mailto:" + address));
        StringBuilder dataStringBuilder = new StringBuilder();
        try {
            File file = new File(getExternalCacheDir(), "list_of_players.txt");
            file.createNewFile();
            // FileWriter without the append flag truncates, so each share writes the current list
            // over any earlier file.
            FileWriter outTxt = new FileWriter(file);

            // Each player becomes one CRLF-ended line of twelve tab-separated columns, in the
            // order importPlayersFile reads. The order is surname, first name, defense, attack,
            // stamina, running, dribbling, passing, shooting, gameplay, goalkeeper and selected,
            // with the two flags written as true or false.
            for (int i1 = 0; i1 < players.size(); i1++) {
                dataStringBuilder.append(players.get(i1).getLastName()).append("\t").append(players.get(i1).getFirstName()).append("\t").append(players.get(i1).getDefense()).append("\t")
                        .append(players.get(i1).getAttack()).append("\t").append(players.get(i1).getStamina()).append("\t").append(players.get(i1).getRunning()).append("\t")
                        .append(players.get(i1).getDribbling()).append("\t").append(players.get(i1).getPassing()).append("\t").append(players.get(i1).getShooting()).append("\t")
                        .append(players.get(i1).getGameplay()).append("\t").append(players.get(i1).isGoalkeeper()).append("\t").append(players.get(i1).isSelected()).append("\r\n");
            }
            outTxt.append(dataStringBuilder);
            // The attachment is a file Uri pointing at the cache copy.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

            outTxt.flush();
            outTxt.close();
        } catch (IOException ioException) {
            // On a write failure the mail intent still starts, with whatever extras were set by
            // then.
            System.out.println("share players error " + ioException);
        }

        startActivity(intent);
    }

    /**
     * Both branches ask for the permission with request code 0. When it is already granted, the
     * request is answered at once as granted without a prompt, so in both cases the import goes on
     * in onRequestPermissionsResult.
     */
    private void requestReadStoragePermission(DialogInterface dialog, int which) {
        int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(
                MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE
        );
        String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Permission is missing and must be requested.
            requestPermissions(permission, 0);
        } else {
            ActivityCompat.requestPermissions(this, permission, 0);
        }
    }

    /**
     * Required by the NumberPicker listener interface. It is empty because applyPlayerCount reads
     * the value when the button is pressed.
     */
    @Override
    public void onValueChange(NumberPicker picker, int i, int i1) {
    }


    /**
     * Offers a per-side count in a Dialog whose button hands the picked value to applyPlayerCount.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void showNumberPickerDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_number);
        dialog.setTitle(getResources().getString(R.string.number_players));
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_back));
        final NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker1);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value can only be scrolled, not typed.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Values 2 to 11 give ten positions, matching in order the ten labels passed to
        // setDisplayedValues: value 2 shows "2 vs 2" and 11 shows the last label. Wrap is off, so
        // the wheel stops at both ends.
        numberPicker.setMaxValue(11);
        numberPicker.setMinValue(2);
        // Remembered before the dialog opens, so applyPlayerCount can tell whether the total
        // changed.
        int previousCount = playerCount;
        numberPicker.setValue(preferences.getInt("number", 5));
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(new String[]{"2 vs 2", "3 vs 3", "4 vs 4", "5 vs 5", "6 vs 6", "7 vs 7", "8 vs 8", "9 vs 9 - slow", "10 vs 10  - very slow", "11 vs 11  - extremely slow"});
        numberPicker.setOnValueChangedListener(this);

        Button button = dialog.findViewById(R.id.buttonNumber);
        button.setOnClickListener(view -> applyPlayerCount(numberPicker, previousCount, dialog, view));

        dialog.show();
    }

    /**
     * Saves the picked per-side value and sets playerCount to twice it; picking 7 gives 14.
     * Selections are cleared and the list rebuilt only when the total differs from before, because
     * a selection made for the old size no longer fits. The dialog closes either way.
     */
    private void applyPlayerCount(NumberPicker picker, int previousCount, Dialog dialog, View view) {
        preferences.edit().putInt("number", picker.getValue()).apply();
        playerCount = picker.getValue() * 2;
        if (previousCount != playerCount) {
            convocaView.setTextColor(getResources().getColor(R.color.colorGray));

            PlayerAdapter.selectedIndexes.clear();
            for (int i = 0; i < players.size(); i++) {
                players.get(i).setSelected(false);
            }

            playerAdapter = new PlayerAdapter(MainActivity.this, players);
            playerList = findViewById(R.id.list);
            playerList.setAdapter(playerAdapter);

            convocatiCountView.setText(String.format(getResources().getString(R.string.convocati), 0, playerCount));
            dialog.dismiss();
        }

        dialog.dismiss();
    }


    /**
     * Reads the whole list back as one serialized ArrayList<Player> from the app-private
     * players_file. Any failure, including a missing file on first run, is logged and leaves
     * players as it was; both streams are closed in finally.
     */
    private void loadPlayers() {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = openFileInput("players_file");
            ois = new ObjectInputStream(fis);
            players = (ArrayList<Player>) ois.readObject();
        } catch (FileNotFoundException fileNotFoundException) {
            System.out.println("error load FileNotFoundException " + fileNotFoundException);
        } catch (IOException ioException) {
            System.out.println("error load IOException " + ioException);
        } catch (ClassNotFoundException classNotFoundException) {
            classNotFoundException.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e3) {
                System.out.println("error load Exception " + e3);
            }
        }
    }

    /**
     * Overwrites players_file with the whole list as one serialized object, the form loadPlayers
     * reads back. writeObject needs every Player to be Serializable.
     */
    private void savePlayers() {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = this.openFileOutput("players_file", Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
        } catch (FileNotFoundException fileNotFoundException) {
            System.out.println("error save FileNotFoundException " + fileNotFoundException);
        } catch (IOException ioException) {
            System.out.println("error save IOException " + ioException);
        }
        try {
            oos.writeObject(players);
        } catch (IOException e2) {
            System.out.println("error save IOException 2 " + e2);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e3) {
                System.out.println("error save Exception " + e3);
            }
        }
    }


    /**
     * Appends the app's package name as the id query, giving baseUri?id= followed by that name.
     * NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
     * opens it as a separate task.
     */
    private Intent buildStoreIntent(String baseUri) {
        final Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s", baseUri, getPackageName())));
        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return storeIntent;
    }

}
