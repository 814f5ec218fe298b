/*
 * Shows each player of MainActivity.players as a list row with first name, surname, a goalkeeper
 * mark and the truncated average of eight stats, and handles every action on that row. Ticking a
 * row's checkbox flips the Player's selected flag and records the row position in the static
 * selectedIndexes list, which also drives the call-up counter and button colour held by
 * MainActivity. A tap opens a dialog that lists the stats beside a hexagon chart drawn on a
 * bitmap. A long press opens a menu that shows the same dialog, edits the player in the creation
 * form, or deletes it after confirmation. Edits and deletions write the whole list to players_file
 * with ObjectOutputStream, clear the selection because stored positions may no longer match, then
 * sort the list and install a fresh adapter through refreshList.
 */
package com.pelteria.app.TeamMaker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.textfield.TextInputLayout;

import android.app.Dialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * selectedIndexes is static, so it outlives each adapter that refreshList swaps in and is shared
 * by all of them. It holds row positions, not players, which is why every change that shrinks or
 * reorders MainActivity.players clears it.
 */
class PlayerAdapter extends ArrayAdapter<Player> {

    // Lista degli indici dei giocatori selezionati
    static final ArrayList<Integer> selectedIndexes = new ArrayList<>();

    PlayerAdapter(Context context, ArrayList<Player> players) {
        // Resource id 0 is enough here because getView inflates R.layout.list_main itself and
        // never relies on ArrayAdapter's own row building.
        super(context, 0, players);
    }

    // Punto di accesso statico per salvare il giocatore modificato
    public static void saveModifiedPlayer(PlayerAdapter adapter, EditText cognome, EditText nome, EditText difesa, EditText attacco, EditText resistenza, EditText corsa, EditText dribbling, EditText passaggi, EditText tiro, EditText gioco, CheckBox checkBoxPortiere, int position, Dialog dialog, View view) {
        // Static so code that holds only the adapter reference can reach the private savePlayer.
        // The work runs on the given adapter, whose context supplies the file, strings and toasts.
        adapter.savePlayer(cognome, nome, difesa, attacco, resistenza, corsa, dribbling, passaggi, tiro, gioco, checkBoxPortiere, position, dialog, view);
    }

    // -----------------------------------------------------------------------
    // DIALOG STATISTICHE
    // -----------------------------------------------------------------------

    // Disegna il grafico esagonale delle statistiche su un bitmap e lo mostra nel dialog
    private void drawStatsChart(final Player player, Dialog dialog) {
        // Prendo le dimensioni dello schermo
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Only the x of the window size is used, so every chart dimension below scales with screen
        // width in pixels.
        Display display = wm.getDefaultDisplay();
        Point coordinates = new Point();
        display.getSize(coordinates);

        // Creo il bitmap su cui disegnare
        int width = (int) (coordinates.x / 1.5);
        int height = coordinates.x / 2;
        // ARGB_8888 uses four bytes per pixel, so a 720 x 540 bitmap takes 720*540*4 = 1,555,200
        // bytes, and a new one is made on every call.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // With a width of 1080: bitmap 720 x 540, minSide 180, maxSide 720, center 540, distance
        // 216, textSize 36. The int divisions truncate before widening to float, so a width of
        // 1000 gives minSide 166, not 166.67.
        float minSide = coordinates.x / 6;
        float maxSide = (float) (coordinates.x / 1.5);
        float center = coordinates.x / 2;
        float distance = coordinates.x / 5;
        int textSize = coordinates.x / 30;

        // Calcolo i valori normalizzati delle 6 statistiche
        float doubleSide = minSide * 2.0F;
        // Each value maps a 0..100 stat onto -minSide..+minSide as stat*2*minSide/100 - minSide,
        // then goes through clampToMinimum. With minSide 180, attack 75 gives 270 - 180 = 90,
        // attack 50 gives 0 and attack 0 gives -180. Averaged axes average first: stamina 80 and
        // running 60 give 360*140/2/100 - 180 = 72.
        double datoF = PolygonPaths.clampToMinimum((player.getDribbling() + player.getShooting() + player.getPassing()) * doubleSide / 3.0F / 100.0F - minSide);
        double datoE = PolygonPaths.clampToMinimum(player.getAttack() * doubleSide / 100.0F - minSide);
        double datoD = PolygonPaths.clampToMinimum(player.getRunning() * doubleSide / 100.0F - minSide);
        // Gameplay feeds no axis, while stamina, running and shooting each feed two: stamina in A
        // and C, running in A and D, shooting in C and F.
        double datoC = PolygonPaths.clampToMinimum((player.getStamina() + player.getShooting()) * doubleSide / 2.0F / 100.0F - minSide);
        double datoB = PolygonPaths.clampToMinimum(player.getDefense() * doubleSide / 100.0F - minSide);
        double datoA = PolygonPaths.clampToMinimum(doubleSide * (player.getStamina() + player.getRunning()) / 2.0F / 100.0F - minSide);

        // Costruisco i path per la griglia e il poligono dati
        Path pathBackground = new PolygonPaths().new HexagonPathBuilder().buildPath(minSide, maxSide, center);
        Path pathBackground80 = new PolygonPaths().new HexagonPathBuilder().buildPath((float) (minSide * 0.8), maxSide, center);
        Path pathBackground60 = new PolygonPaths().new HexagonPathBuilder().buildPath((float) (minSide * 0.6), maxSide, center);
        Path pathBackground40 = new PolygonPaths().new HexagonPathBuilder().buildPath((float) (minSide * 0.4), maxSide, center);
        Path pathBackground20 = new PolygonPaths().new HexagonPathBuilder().buildPath((float) (minSide * 0.2), maxSide, center);
        // datoA..datoF are passed in buildPath's parameter order. Swapping two would plot a
        // stat on another axis.
        Path pathFront = new PolygonPaths().new HexagonMixPathBuilder().buildPath((float) datoA, (float) datoB, (float) datoC, (float) datoD, (float) datoE, (float) datoF, maxSide, center);

        // Align.CENTER makes each label's x the horizontal centre of its text. The y passed to
        // drawText is the baseline, so the offsets added later move a label down by part of its
        // height.
        Paint paintText = new Paint();
        paintText.setColor(Color.BLACK);
        paintText.setTextSize(textSize);
        paintText.setTextAlign(Paint.Align.CENTER);

        // The canvas writes straight into the bitmap, which starts fully transparent, so only the
        // paths and labels drawn below appear in the ImageView.
        Canvas c = new Canvas(bitmap);

        Paint paintBackground = new Paint();
        paintBackground.setAntiAlias(true);
        paintBackground.setColor(Color.parseColor("#BDBDBD"));

        Paint paintBackground80 = new Paint();
        paintBackground80.setAntiAlias(true);
        paintBackground80.setColor(Color.parseColor("#E0E0E0"));

        Paint paintBackground60 = new Paint();
        paintBackground60.setAntiAlias(true);
        paintBackground60.setColor(Color.parseColor("#BDBDBD"));

        Paint paintBackground40 = new Paint();
        paintBackground40.setAntiAlias(true);
        paintBackground40.setColor(Color.parseColor("#E0E0E0"));

        Paint paintBackground20 = new Paint();
        paintBackground20.setAntiAlias(true);
        paintBackground20.setColor(Color.parseColor("#BDBDBD"));

        // The grid paints keep the default FILL style. This one is STROKE, so the player's polygon
        // is a 7-pixel outline with rounded joins, drawn over the grey fills.
        Paint paintFront = new Paint();
        paintFront.setAntiAlias(true);
        paintFront.setColor(Color.parseColor("#00C853"));
        paintFront.setStrokeWidth(7);
        paintFront.setStrokeJoin(Paint.Join.ROUND);
        paintFront.setStyle(Paint.Style.STROKE);

        // Disegno la griglia di sfondo (5 livelli)
        c.drawPath(pathBackground, paintBackground);
        // Each fill covers whatever earlier fills drew where they overlap. So the order, from 1.0
        // down to 0.2 of minSide with two greys alternating, decides which band of each path stays
        // visible.
        c.drawPath(pathBackground80, paintBackground80);
        c.drawPath(pathBackground60, paintBackground60);
        c.drawPath(pathBackground40, paintBackground40);
        c.drawPath(pathBackground20, paintBackground20);

        // Disegno il poligono delle statistiche del giocatore
        c.drawPath(pathFront, paintFront);

        // Disegno le etichette delle statistiche ai vertici dell'esagono
        if (player.isGoalkeeper()) {
            // Portiere: etichette specifiche
            c.drawText(getContext().getResources().getString(R.string.statistics_ene_portiere), new PolygonPaths().new HexagonVertices().x30(distance, maxSide, center), new PolygonPaths().new HexagonVertices().y30(distance, maxSide, center) + textSize / 2.0F, paintText);
            // The label at the 90 vertex gets no baseline offset, the one at 270 gets two thirds
            // of textSize, and the other four get half of it. With textSize 36 that is 0, 24 and
            // 18 pixels down.
            c.drawText(getContext().getResources().getString(R.string.statistics_dif_portiere), new PolygonPaths().new HexagonVertices().x90(distance, maxSide, center), new PolygonPaths().new HexagonVertices().y90(distance, maxSide, center) + 0, paintText);
            c.drawText(getContext().getResources().getString(R.string.statistics_pot_portiere), new PolygonPaths().new HexagonVertices().x150(distance, maxSide, center), new PolygonPaths().new HexagonVertices().y150(distance, maxSide, center) + textSize / 2.0F, paintText);
            c.drawText(getContext().getResources().getString(R.string.statistics_vel_portiere), new PolygonPaths().new HexagonVertices().x210(distance, maxSide, center), new PolygonPaths().new HexagonVertices().y210(distance, maxSide, center) + textSize / 2.0F, paintText);
            c.drawText(getContext().getResources().getString(R.string.statistics_att_portiere), new PolygonPaths().new HexagonVertices().x270(distance, maxSide, center), new PolygonPaths().new HexagonVertices().y270(distance, maxSide, center) + (textSize * 2.0F / 3.0F), paintText);
            c.drawText(getContext().getResources().getString(R.string.statistics_tec_portiere), new PolygonPaths().new HexagonVertices().x330(distance, maxSide, center), new PolygonPaths().new HexagonVertices().y330(distance, maxSide, center) + textSize / 2.0F, paintText);
        } else {
            // Giocatore di movimento
            c.drawText(getContext().getResources().getString(R.string.statistics_ene), new PolygonPaths().new HexagonVertices().x30(distance, maxSide, center), new PolygonPaths().new HexagonVertices().y30(distance, maxSide, center) + textSize / 2.0F, paintText);
            // Same vertex positions and offsets as the goalkeeper branch; only the six string
            // resources differ.
            c.drawText(getContext().getResources().getString(R.string.statistics_dif), new PolygonPaths().new HexagonVertices().x90(distance, maxSide, center), new PolygonPaths().new HexagonVertices().y90(distance, maxSide, center) + 0, paintText);
            c.drawText(getContext().getResources().getString(R.string.statistics_pot), new PolygonPaths().new HexagonVertices().x150(distance, maxSide, center), new PolygonPaths().new HexagonVertices().y150(distance, maxSide, center) + textSize / 2.0F, paintText);
            c.drawText(getContext().getResources().getString(R.string.statistics_vel), new PolygonPaths().new HexagonVertices().x210(distance, maxSide, center), new PolygonPaths().new HexagonVertices().y210(distance, maxSide, center) + textSize / 2.0F, paintText);
            c.drawText(getContext().getResources().getString(R.string.statistics_att), new PolygonPaths().new HexagonVertices().x270(distance, maxSide, center), new PolygonPaths().new HexagonVertices().y270(distance, maxSide, center) + (textSize * 2.0F / 3.0F), paintText);
            c.drawText(getContext().getResources().getString(R.string.statistics_tec), new PolygonPaths().new HexagonVertices().x330(distance, maxSide, center), new PolygonPaths().new HexagonVertices().y330(distance, maxSide, center) + textSize / 2.0F, paintText);
        }

        // Inserisco il bitmap nella ImageView del dialog
        ImageView image = dialog.findViewById(R.id.image);
        // The dialog's content view must already hold R.id.image, so both callers set
        // dialog_statistics before calling this. Without it findViewById returns null and this
        // line throws.
        image.setImageBitmap(bitmap);
    }

    // -----------------------------------------------------------------------
    // SELEZIONE GIOCATORE (CHECKBOX)
    // -----------------------------------------------------------------------

    // Seleziona o deseleziona un giocatore e aggiorna il contatore e il colore del bottone
    private void toggleSelection(final Player player, TextView txtName, TextView txtSurname, TextView txtPortiere, final int position, View view) {
        // Branches on the Player's selected flag rather than on the checkbox, so row colours and
        // selectedIndexes follow that flag. The checkbox has already toggled itself by the time
        // this click listener runs.
        if (player.isSelected()) {
            // Deseleziona: torna il testo nero
            txtName.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
            txtSurname.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
            txtPortiere.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
            player.setSelected(false);
            // position is an int, so each stored Integer is unboxed and compared by value, not by
            // object identity.
            for (int count = 0; count < selectedIndexes.size(); count++) {
                if (selectedIndexes.get(count) == position) {
                    selectedIndexes.remove(count);
                }
            }
            // The counter formats the convocati string with the selected count and
            // MainActivity.playerCount. With playerCount 10, nine or eleven selections leave the
            // call-up button grey, and exactly ten turn it accent.
            MainActivity.convocatiCountView.setText(String.format(getContext().getResources().getString(R.string.convocati), selectedIndexes.size(), MainActivity.playerCount));
            // Se i selezionati sono esattamente playerCount, il bottone prende il colore accent
            if (selectedIndexes.size() == MainActivity.playerCount) {
                MainActivity.convocaView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            } else {
                MainActivity.convocaView.setTextColor(getContext().getResources().getColor(R.color.colorGray));
            }
        } else {
            // Seleziona: testo con colore accent
            txtName.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            txtSurname.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            txtPortiere.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            player.setSelected(true);
            // Appends at the end, so selectedIndexes keeps positions in the order the rows were
            // ticked.
            selectedIndexes.add(position);
            MainActivity.convocatiCountView.setText(String.format(getContext().getResources().getString(R.string.convocati), selectedIndexes.size(), MainActivity.playerCount));
            if (selectedIndexes.size() == MainActivity.playerCount) {
                MainActivity.convocaView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            } else {
                MainActivity.convocaView.setTextColor(getContext().getResources().getColor(R.color.colorGray));
            }
        }
    }

    // -----------------------------------------------------------------------
    // MENU OPZIONI (LONG PRESS)
    // -----------------------------------------------------------------------

    // Mostra le statistiche del giocatore in un dialog con lista + grafico esagonale
    private void showStatistics(final Player player, View view) {
        // Reached by a plain tap on the row. Unlike the Statistics menu entry, it appends the
        // isPortiere marker to the title for goalkeepers.
        Dialog dialog = new Dialog(getContext());
        String title;
        if (player.isGoalkeeper()) {
            title = player.getFirstName() + " " + player.getLastName() + getContext().getResources().getString(R.string.isPortiere);
        } else {
            title = player.getFirstName() + " " + player.getLastName();
        }
        dialog.setTitle(title);
        dialog.setContentView(R.layout.dialog_statistics);
        // requireNonNull turns a missing dialog window into an immediate NullPointerException
        // here, instead of a failure later on.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.dialog_back));

        // Costruisco la lista delle statistiche con valori
        ArrayList<StatItem> statItemArrayList = new ArrayList<>();
        // Eight rows in a fixed order: defense, attack, stamina, running, dribbling, passing,
        // shooting, gameplay. Goalkeepers get their own labels for five of them, while stamina,
        // passing and shooting use the same strings in both branches.
        if (player.isGoalkeeper()) {
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_difesa_portiere), player.getDefense()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_attacco_portiere), player.getAttack()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_resistenza), player.getStamina()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_corsa_portiere), player.getRunning()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_dribbling_portiere), player.getDribbling()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_passaggi), player.getPassing()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_tiro), player.getShooting()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_gioco_portiere), player.getGameplay()));
        } else {
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_difesa), player.getDefense()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_attacco), player.getAttack()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_resistenza), player.getStamina()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_corsa), player.getRunning()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_dribbling), player.getDribbling()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_passaggi), player.getPassing()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_tiro), player.getShooting()));
            statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_gioco), player.getGameplay()));
        }

        StatItemAdapter statItemAdapter = new StatItemAdapter(getContext(), statItemArrayList);
        ListView statistics = dialog.findViewById(R.id.statistics_item);
        statistics.setAdapter(statItemAdapter);

        // Disegno il grafico esagonale nel dialog
        drawStatsChart(player, dialog);
        // show does not block, so this method returns while the dialog stays open with its list
        // and chart already filled.
        dialog.show();
    }

    // Cancella il giocatore dalla lista dopo conferma
    private void erasePlayer(final int position, final String nomeCognome, DialogInterface arg0, int arg1) {
        // position is the row position from getView, used as an index into MainActivity.players,
        // the list refreshList hands to each new adapter. The alert's dialog and button arguments
        // are not used.
        MainActivity.players.remove(position);
        // This is the only place in this class that changes the empty-page view; nothing here
        // hides it again once players are added.
        if (MainActivity.players.size() == 0) {
            MainActivity.emptyPageView.setVisibility(View.VISIBLE);
        }
        // Reset della selezione
        selectedIndexes.clear();
        // The selection is cleared because removal shifts every later position down by one. After
        // deleting row 2, a stored index 5 would point at the player that used to be at 6.
        // Resetting the flags keeps any row from showing ticked without an index.
        for (int count = 0; count < MainActivity.players.size(); count++) {
            MainActivity.players.get(count).setSelected(false);
        }
        // refreshList sorts and rebinds first, so savePlayers then writes the sorted list with
        // every flag false.
        refreshList();
        savePlayers();
        // The toast uses the name captured when the menu opened, because the player is already
        // gone from the list.
        Toast.makeText(getContext(), nomeCognome + " " + getContext().getResources().getString(R.string.main_erased), Toast.LENGTH_SHORT).show();
    }

    // Gestisce le voci del menu opzioni del giocatore (Statistiche, Modifica, Cancella)
    private boolean onPlayerMenuItem(final int position, final String nomeCognome, Player player, MenuItem item) {
        // Every branch returns true, unknown ids included, so the popup treats any click as
        // handled.
        switch (item.getItemId()) {
            case R.id.buttonStatistics:
                // Mostra statistiche complete + grafico esagonale
                Dialog dialog = new Dialog(getContext());
                // Builds the same dialog as showStatistics, except that this title never carries
                // the goalkeeper marker.
                dialog.setTitle(player.getFirstName() + " " + player.getLastName());
                dialog.setContentView(R.layout.dialog_statistics);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.dialog_back));

                ArrayList<StatItem> statItemArrayList = new ArrayList<>();
                if (player.isGoalkeeper()) {
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_difesa_portiere), player.getDefense()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_attacco_portiere), player.getAttack()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_resistenza), player.getStamina()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_corsa_portiere), player.getRunning()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_dribbling_portiere), player.getDribbling()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_passaggi), player.getPassing()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_tiro), player.getShooting()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_gioco_portiere), player.getGameplay()));
                } else {
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_difesa), player.getDefense()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_attacco), player.getAttack()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_resistenza), player.getStamina()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_corsa), player.getRunning()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_dribbling), player.getDribbling()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_passaggi), player.getPassing()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_tiro), player.getShooting()));
                    statItemArrayList.add(new StatItem(getContext().getResources().getString(R.string.statistics_gioco), player.getGameplay()));
                }

                StatItemAdapter statItemAdapter = new StatItemAdapter(getContext(), statItemArrayList);
                ListView statistics = dialog.findViewById(R.id.statistics_item);
                statistics.setAdapter(statItemAdapter);

                drawStatsChart(player, dialog);
                dialog.show();
                return true;
            case R.id.buttonModify:
                // Apre il form di modifica pre-popolato
                modifyPlayer(position);
                // modifyPlayer only opens the form and returns, so this save writes the list as it
                // stands before anything is changed in the form.
                savePlayers();
                return true;
            case R.id.buttonErase:
                // Chiede conferma prima di cancellare
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // The message is really_erase followed directly by the name and a question mark.
                // Only the positive button calls erasePlayer; the negative one has no listener and
                // just closes the alert.
                builder
                        .setTitle(getContext().getResources().getString(android.R.string.dialog_alert_title))
                        .setMessage(getContext().getResources().getString(R.string.really_erase) + nomeCognome + "?")
                        .setPositiveButton(android.R.string.yes, (dialog1, which) -> erasePlayer(position, nomeCognome, dialog1, which)).setNegativeButton(android.R.string.no, null).show();
                return true;
            default:
                return true;
        }
    }

    // Mostra il menu opzioni tenendo premuto sulla riga (statistiche, modifica, cancella)
    private boolean showPlayerMenu(final Player player, final int position, View view) {
        // Built once and captured by the listener, so the confirmation text and the toast show the
        // name as it was when the menu opened.
        final String nomeCognome = player.getFirstName() + " " + player.getLastName();
        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.getMenuInflater().inflate(R.menu.menu_player_options, popup.getMenu());
        // Attaching the listener after show still works, because no item can be clicked before
        // this method returns to the event loop.
        popup.show();
        popup.setOnMenuItemClickListener(item -> onPlayerMenuItem(position, nomeCognome, player, item));
        // Returning true consumes the long press, so the row's click listener does not also open
        // the statistics dialog.
        return true;
    }

    // -----------------------------------------------------------------------
    // FORM MODIFICA GIOCATORE
    // -----------------------------------------------------------------------

    // Aggiorna gli hint del form in base al checkbox portiere
    private void updateHints(CheckBox checkBoxPortiere, TextInputLayout inputLayoutDifesa, TextInputLayout inputLayoutAttacco, TextInputLayout inputLayoutCorsa, TextInputLayout inputLayoutDribbling, TextInputLayout inputLayoutGioco, View v) {
        // Runs on each click of the goalkeeper checkbox. A CheckBox toggles before its click
        // listener runs, so this reads the new state. Only these five layouts change hint; the
        // other stat fields keep the hint the layout gives them.
        if (checkBoxPortiere.isChecked()) {
            inputLayoutDifesa.setHint(getContext().getResources().getString(R.string.create_difesa_portiere));
            inputLayoutAttacco.setHint(getContext().getResources().getString(R.string.create_attacco_portiere));
            inputLayoutCorsa.setHint(getContext().getResources().getString(R.string.create_corsa_portiere));
            inputLayoutDribbling.setHint(getContext().getResources().getString(R.string.create_dribbling_portiere));
            inputLayoutGioco.setHint(getContext().getResources().getString(R.string.create_gioco_portiere));
        } else {
            inputLayoutDifesa.setHint(getContext().getResources().getString(R.string.create_difesa));
            inputLayoutAttacco.setHint(getContext().getResources().getString(R.string.create_attacco));
            inputLayoutCorsa.setHint(getContext().getResources().getString(R.string.create_corsa));
            inputLayoutDribbling.setHint(getContext().getResources().getString(R.string.create_dribbling));
            inputLayoutGioco.setHint(getContext().getResources().getString(R.string.create_gioco));
        }
    }

    // Salva i dati modificati nel file e aggiorna la lista
    private void savePlayer(EditText cognome, EditText nome, EditText difesa, EditText attacco, EditText resistenza, EditText corsa, EditText dribbling, EditText passaggi, EditText tiro, EditText gioco, CheckBox checkBoxPortiere, final int position, Dialog dialog, View view) {
        File file = new File("players_file");
        if (!file.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ObjectOutputStream oos = null;
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE replaces any existing file, so each save writes the whole list from
            // scratch instead of appending.
            outputStream = getContext().openFileOutput("players_file", Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(outputStream);
            // Arguments are passed as cognome, nome, difesa, attacco, resistenza, corsa,
            // dribbling, passaggi, tiro, gioco, the goalkeeper flag, then false. Each stat field
            // must contain digits: Integer.parseInt throws NumberFormatException on empty text,
            // and only IOException is caught below.
            Player player = new Player(cognome.getText().toString(), nome.getText().toString(), Integer.parseInt(difesa.getText().toString()), Integer.parseInt(attacco.getText().toString()), Integer.parseInt(resistenza.getText().toString()), Integer.parseInt(corsa.getText().toString()), Integer.parseInt(dribbling.getText().toString()), Integer.parseInt(passaggi.getText().toString()), Integer.parseInt(tiro.getText().toString()), Integer.parseInt(gioco.getText().toString()), checkBoxPortiere.isChecked(), false);
            // set replaces the entry in place and keeps the list size, so every other position
            // still refers to the same player until refreshList sorts.
            MainActivity.players.set(position, player);
            // The file gets the list in its pre-sort order; the sort happens later, in
            // refreshList.
            oos.writeObject(MainActivity.players);
        } catch(IOException e) {
            System.out.println("problema openFileOutput " + e);
        } finally {
            try{
                if(oos!=null) oos.close();
                if (outputStream != null) outputStream.close();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        // The toast reads the form fields, not the stored Player, and shows nome before cognome.
        Toast.makeText(getContext(), nome.getText().toString() + " " + cognome.getText().toString() + " " + getContext().getResources().getString(R.string.main_modified), Toast.LENGTH_SHORT).show();
        // Reset della selezione
        selectedIndexes.clear();
        // Cleared because the sort in refreshList may move players to new positions after an edit,
        // which would leave stored indexes pointing at other players.
        for (int count = 0; count < MainActivity.players.size(); count++) {
            MainActivity.players.get(count).setSelected(false);
        }
        refreshList();
        dialog.dismiss();
    }

    // Apre il form di modifica con i dati del giocatore già inseriti
    private void modifyPlayer(final int position) {
        // Reuses the creation form dialog_create, fills it from the player at position and
        // relabels its button, so the same layout serves both creating and editing.
        Dialog dialog = new Dialog(getContext());
        dialog.setTitle(getContext().getResources().getString(R.string.main_modify_player));
        dialog.setContentView(R.layout.dialog_create);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.dialog_back));
        EditText name = dialog.findViewById(R.id.nameValue);
        EditText surname = dialog.findViewById(R.id.surnameValue);
        EditText attacco = dialog.findViewById(R.id.attaccoValue);
        EditText difesa = dialog.findViewById(R.id.difesaValue);
        EditText resistenza = dialog.findViewById(R.id.resistenzaValue);
        EditText corsa = dialog.findViewById(R.id.corsaValue);
        EditText dribbling = dialog.findViewById(R.id.dribblingValue);
        EditText passaggi = dialog.findViewById(R.id.passaggiValue);
        EditText tiro = dialog.findViewById(R.id.tiroValue);
        EditText gioco = dialog.findViewById(R.id.giocoValue);
        CheckBox checkBoxPortiere = dialog.findViewById(R.id.portiereCheck);
        // Popola i campi con i valori attuali del giocatore
        name.setText(MainActivity.players.get(position).getFirstName());
        surname.setText(MainActivity.players.get(position).getLastName());
        attacco.setText(String.valueOf(MainActivity.players.get(position).getAttack()));
        difesa.setText(String.valueOf(MainActivity.players.get(position).getDefense()));
        resistenza.setText(String.valueOf(MainActivity.players.get(position).getStamina()));
        corsa.setText(String.valueOf(MainActivity.players.get(position).getRunning()));
        dribbling.setText(String.valueOf(MainActivity.players.get(position).getDribbling()));
        passaggi.setText(String.valueOf(MainActivity.players.get(position).getPassing()));
        tiro.setText(String.valueOf(MainActivity.players.get(position).getShooting()));
        gioco.setText(String.valueOf(MainActivity.players.get(position).getGameplay()));
        checkBoxPortiere.setChecked(MainActivity.players.get(position).isGoalkeeper());
        // Applica la validazione 0-100 a tutti i campi numerici
        attacco.setFilters(new InputFilter[]{new NumberRangeFilter("0", "100")});
        // setFilters replaces the whole filter array, so any filter the layout set on these eight
        // stat fields no longer applies. Name and surname are left untouched.
        difesa.setFilters(new InputFilter[]{new NumberRangeFilter("0", "100")});
        resistenza.setFilters(new InputFilter[]{new NumberRangeFilter("0", "100")});
        corsa.setFilters(new InputFilter[]{new NumberRangeFilter("0", "100")});
        dribbling.setFilters(new InputFilter[]{new NumberRangeFilter("0", "100")});
        passaggi.setFilters(new InputFilter[]{new NumberRangeFilter("0", "100")});
        tiro.setFilters(new InputFilter[]{new NumberRangeFilter("0", "100")});
        gioco.setFilters(new InputFilter[]{new NumberRangeFilter("0", "100")});
        TextInputLayout inputLayoutDifesa = dialog.findViewById(R.id.difesaHint);
        TextInputLayout inputLayoutAttacco = dialog.findViewById(R.id.attaccoHint);
        TextInputLayout inputLayoutCorsa = dialog.findViewById(R.id.corsaHint);
        TextInputLayout inputLayoutDribbling = dialog.findViewById(R.id.dribblingHint);
        TextInputLayout inputLayoutGioco = dialog.findViewById(R.id.giocoHint);
        // Sets the starting hints from the stored goalkeeper flag, using the same rule updateHints
        // applies on each later click of the checkbox.
        if (checkBoxPortiere.isChecked()) {
            inputLayoutDifesa.setHint(getContext().getResources().getString(R.string.create_difesa_portiere));
            inputLayoutAttacco.setHint(getContext().getResources().getString(R.string.create_attacco_portiere));
            inputLayoutCorsa.setHint(getContext().getResources().getString(R.string.create_corsa_portiere));
            inputLayoutDribbling.setHint(getContext().getResources().getString(R.string.create_dribbling_portiere));
            inputLayoutGioco.setHint(getContext().getResources().getString(R.string.create_gioco_portiere));
        } else {
            inputLayoutDifesa.setHint(getContext().getResources().getString(R.string.create_difesa));
            inputLayoutAttacco.setHint(getContext().getResources().getString(R.string.create_attacco));
            inputLayoutCorsa.setHint(getContext().getResources().getString(R.string.create_corsa));
            inputLayoutDribbling.setHint(getContext().getResources().getString(R.string.create_dribbling));
            inputLayoutGioco.setHint(getContext().getResources().getString(R.string.create_gioco));
        }
        checkBoxPortiere.setOnClickListener(v -> updateHints(checkBoxPortiere, inputLayoutDifesa, inputLayoutAttacco, inputLayoutCorsa, inputLayoutDribbling, inputLayoutGioco, v));
        // Cambia il testo del bottone e imposta il listener
        Button button = dialog.findViewById(R.id.buttonCreate);
        // Only the label changes here; the button keeps the id and layout of the creation form.
        button.setText(getContext().getResources().getString(R.string.main_modify));
        // The order must stay aligned with GenerateClickListener's constructor.
        button.setOnClickListener(new GenerateClickListener(this, surname, name, difesa, attacco, resistenza, corsa, dribbling, passaggi, tiro, gioco, checkBoxPortiere, position, dialog));
        // show returns at once, so the caller goes on to savePlayers while this form is still
        // open.
        dialog.show();
    }

    // Salva la lista completa dei giocatori nel file
    private void savePlayers() {
        // Writes MainActivity.players as one serialized object. Every Player must be Serializable,
        // or writeObject throws NotSerializableException, an IOException that is caught and
        // printed below.
        ObjectOutputStream oos = null;
        FileOutputStream outputStream = null;
        try {
            // Opening in MODE_PRIVATE truncates players_file, so if the write fails after this
            // point, the previous contents are already gone.
            outputStream = getContext().openFileOutput("players_file", Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(outputStream);
        } catch(IOException e) {
            System.out.println("problem save "+e);
        }
        try {
            oos.writeObject(MainActivity.players);
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            try{
                // Closing oos also closes the stream beneath it, so the second close finds that
                // stream already closed.
                if(oos!=null) oos.close();
                if (outputStream != null) outputStream.close();
            }catch(Exception ex){
                System.out.println("error save PlayerAdapter "+ex);
            }
        }
    }

    // -----------------------------------------------------------------------
    // AGGIORNAMENTO LISTA
    // -----------------------------------------------------------------------

    // Riordina la lista e ricrea l'adapter
    private void refreshList() {
        // Sorting before the adapter is built makes the rows, and the positions that listeners
        // capture in getView, follow Player.COMPARATOR order.
        Collections.sort(MainActivity.players, Player.COMPARATOR);
        // A new adapter replaces the old one instead of reusing it. selectedIndexes is static, so
        // it survives the swap unchanged.
        MainActivity.playerAdapter = new PlayerAdapter(getContext(), MainActivity.players);
        MainActivity.playerList.setAdapter(MainActivity.playerAdapter);
        // Both callers in this class clear selectedIndexes before calling, so after their refresh
        // the counter shows zero selected out of playerCount.
        MainActivity.convocatiCountView.setText(String.format(getContext().getResources().getString(R.string.convocati), selectedIndexes.size(), MainActivity.playerCount));
    }

    // -----------------------------------------------------------------------
    // ADAPTER - GETVIEW
    // -----------------------------------------------------------------------

    // ViewHolder: mantiene in cache i riferimenti alle view della riga (pattern ViewHolder)
    private static class ViewHolder {
        /**
         * Only the row container is cached; the child widgets are still looked up with
         * findViewById on every getView call.
         */
        View rowView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recupera o riusa la vista esistente (riciclo le view non visibili)
        ViewHolder viewHolder; // view lookup cache stored in tag
        // convertView is null when no recycled row is available. Storing the holder as the tag
        // lets a recycled row skip inflation.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_main, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rowView = convertView.findViewById(R.id.row);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Player player = getItem(position);
        // Recupera i riferimenti ai widget della riga
        CheckBox checkBox = viewHolder.rowView.findViewById(R.id.checkBox);
        TextView txtName = viewHolder.rowView.findViewById(R.id.name_view);
        TextView txtSurname = viewHolder.rowView.findViewById(R.id.surname_view);
        TextView txtPortiere = viewHolder.rowView.findViewById(R.id.portriere_view);
        TextView voto = convertView.findViewById(R.id.voto_view);
        // Imposta il colore del testo in base allo stato di selezione
        if (player.isSelected()) {
            // The checkbox and colours are set in both branches because a recycled row may still
            // show the previous player's state.
            checkBox.setChecked(true);
            txtName.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            txtSurname.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            txtPortiere.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
        } else {
            checkBox.setChecked(false);
            txtName.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
            txtSurname.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
            txtPortiere.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
        }
        // Il voto overall è la media delle 8 statistiche principali
        int votoInt = (player.getAttack() + player.getDefense() + player.getStamina() + player.getRunning() + player.getDribbling() + player.getPassing() + player.getShooting() + player.getGameplay()) / 8;
        txtSurname.setText(player.getLastName());
        txtName.setText(player.getFirstName());
        txtPortiere.setText(player.isGoalkeeper() ? getContext().getResources().getString(R.string.isPortiere) : "");
        // The average above uses integer division and truncates: stats summing to 607 give 75, not
        // 75.875.
        voto.setText(String.valueOf(votoInt));
        // Il colore del voto cambia in base alla fascia di punteggio
        if (votoInt < 50 && votoInt >= 0) {
            // Five bands: below 50, 50 to 70, 71 to 80, 81 to 90, and 91 to 100, each with its own
            // colour. A value outside 0..100 matches no branch, so the text keeps whatever colour
            // the recycled view already had.
            voto.setTextColor(Color.parseColor("#000000"));
        } else if (votoInt >= 50 && votoInt <= 70) {
            voto.setTextColor(Color.parseColor("#555555"));
        } else if (votoInt > 70 && votoInt <= 80) {
            voto.setTextColor(Color.parseColor("#2E7D32"));
        } else if (votoInt > 80 && votoInt <= 90) {
            voto.setTextColor(Color.parseColor("#EF6C00"));
        } else if (votoInt > 90 && votoInt <= 100) {
            voto.setTextColor(Color.parseColor("#D50000"));
        }
        // Listeners are set on every call so that a recycled row acts on the player and position
        // it now shows, replacing those bound for its previous item.
        checkBox.setOnClickListener(v -> toggleSelection(player, txtName, txtSurname, txtPortiere, position, v));
        viewHolder.rowView.setOnClickListener(v -> showStatistics(player, v));
        // The long-press menu gets the same position captured here, which erasePlayer and
        // modifyPlayer use as an index into MainActivity.players.
        viewHolder.rowView.setOnLongClickListener(v -> showPlayerMenu(player, position, v));
        // Salva subito la lista (persiste anche lo stato di selezione)
        savePlayers();
        // The savePlayers call just above runs for every row bound, so scrolling or any rebind
        // rewrites players_file each time, including the selected flags.
        return convertView;
    }
}
