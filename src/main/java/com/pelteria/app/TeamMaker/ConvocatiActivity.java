/*
 * Builds two teams from the players chosen on an earlier screen and shows them side by side, each
 * with a pentagon chart. onCreate enumerates every way to pick half of the selected players,
 * adding one goalkeeper to each team when goalkeepers are present. It scores each team against its
 * complement by the Euclidean distance of six averaged stats and sorts those pairings with
 * ScoredItem.BY_SCORE. Team 1 is the teamCombinations entry at
 * sortedCombinations[selectedIndex].getRank(), and team 2 is the entry at combinationCount - 1
 * minus that rank. onResume redraws everything from selectedIndex, so the balance picker and the
 * swap dialogs change selectedIndex and then call onResume.
 */
package com.pelteria.app.TeamMaker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Implements NumberPicker.OnValueChangeListener so showBalanceDialog can register the activity on
 * its picker. The picked value is only read when that dialog's button is pressed.
 */
public class ConvocatiActivity extends AppCompatActivity implements NumberPicker.OnValueChangeListener{

  /**
   * Full player list received through the intent. Every integer stored in teamCombinations is an
   * index into this list, not a player id.
   */
  private List<Player> players;
  /**
   * One ascending list of player indices per candidate team. Entry i and entry combinationCount -
   * 1 - i are used together as the two sides of one match, so this index symmetry must be
   * preserved whenever entries are added.
   */
  private ArrayList<ArrayList<Integer>> teamCombinations;
  /**
   * Filled by combinationRec with Arrays.toString output such as "[0, 2, 5]". It is parsed back
   * into teamCombinations once in onCreate.
   */
  private final ArrayList<String> combinationStrings = new ArrayList<>();
  /**
   * Six averaged stats per combination, at the same index as teamCombinations. The order is fixed
   * by onCreate.
   */
  private ArrayList<ArrayList<Double>> teamStats;
  /**
   * Number of entries in teamCombinations. After the goalkeeper step it is twice the number of
   * outfield combinations, so combinationCount / 2 is the number of distinct matches.
   */
  private int combinationCount;
  /**
   * Geometry of the two pentagon charts, derived from the display width in onCreate. Example:
   * width 1080 gives center (540, 540), radius 180 and labelRadius about 211.8.
   */
  private float centerX, centerY, radius, labelRadius;
  private int textSize;
  /**
   * Created once in onCreate and reused on every onResume redraw.
   */
  private Paint labelPaint, fillPaint1, fillPaint2;
  /**
   * Created once in onCreate and drawn over again on each onResume rather than reallocated.
   */
  private Bitmap pentaBitmap1, pentaBitmap2;
  /**
   * Five concentric pentagon outlines at 100, 80, 60, 40 and 20 percent of radius, built once and
   * shared by both charts.
   */
  private Path ringPath1, ringPath2, ringPath3, ringPath4, ringPath5;
  /**
   * Position in sortedCombinations and in percentLabels, valid from 0 to combinationCount / 2 - 1.
   * It starts at 0, the first entry after sorting.
   */
  private int selectedIndex;
  /**
   * Team size. It is increased by one in onCreate when goalkeepers are added, so it always matches
   * the length of each teamCombinations entry.
   */
  private int playersPerTeam;
  /**
   * One ScoredItem per match, sorted by score. Its getRank() is used as the index of team 1 in
   * teamCombinations.
   */
  private ArrayList<ScoredItem> sortedCombinations;
  /**
   * One label per match position, replacing this single default in onCreate. Its length must equal
   * the NumberPicker range set in showBalanceDialog.
   */
  private String[] percentLabels = {"0 %"};
  /**
   * The two goalkeeper player indices. The first is added to the first half of teamCombinations
   * and the second to the second half.
   */
  private final int[] goalkeeperIds = new int[2];

  /**
   * Renders one player's hexagon radar chart into a new bitmap and places it in the dialog's image
   * view. The dialog must already have the dialog_statistics content, because the image view is
   * looked up in it. Six values are derived from the player's attributes and offset so that an
   * attribute of 50 sits at the centre.
   */
  private void drawRadarChart(Player aPlayer, Dialog aDialog) {

    // get the screen size
    WindowManager aWM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Display aDisplay = aWM.getDefaultDisplay();
    Point aSize = new Point();
    aDisplay.getSize(aSize);

    // Example: a 1080-pixel-wide display gives a 720 x 540 bitmap. The center computed next is
    // (720, 540).
    Bitmap aHexagonRadarChart = Bitmap.createBitmap((int) (aSize.x / 1.5), aSize.x / 2, Bitmap.Config.ARGB_8888);

    // layout initialization
    float aRadarCenterX = (float) (aSize.x / 1.5), aRadarCenterY = aSize.x / 2;
    // Integer divisions on the display width happen before the conversion to float. For width 1080
    // the labels sit 216 pixels from the center and are 36 pixels tall.
    float aTextDistanceFromCenter = aSize.x / 5;
    float aTextHeight = aSize.x / 30;

    // for calculating the value for the radar chart
    float aRadarAxis = aSize.x / 6;
    // Each value maps an attribute from 0 to 100 onto -axis to +axis via attribute * diameter /
    // 100 - axis, then goes through PolygonPaths.clampToMinimum. Example with axis 180: attack 75
    // gives 270 - 180 = 90.
    float aRadarDiameter = aRadarAxis * 2;

    // Technique averages dribbling, shooting and passing. Example with axis 180: 70 + 80 + 60 =
    // 210, 210 * 360 / 3 / 100 = 252, and 252 - 180 = 72.
    double aTechniqueValue = PolygonPaths.clampToMinimum(
      (aPlayer.getDribbling() + aPlayer.getShooting() + aPlayer.getPassing()) * aRadarDiameter / 3 / 100 - aRadarAxis);

    double aAttackValue = PolygonPaths.clampToMinimum(
      aPlayer.getAttack() * aRadarDiameter / 100 - aRadarAxis);

    double aRunningValue = PolygonPaths.clampToMinimum(
      aPlayer.getRunning() * aRadarDiameter / 100 - aRadarAxis);

    // Averages stamina and shooting. Example: 60 and 80 average 70, which maps to 252 - 180 = 72
    // with axis 180.
    double aStaminaShootingValue = PolygonPaths.clampToMinimum(
      (aPlayer.getStamina() + aPlayer.getShooting()) * aRadarDiameter / 2 / 100 - aRadarAxis);

    double aDefenseValue = PolygonPaths.clampToMinimum(
      aPlayer.getDefense() * aRadarDiameter / 100 - aRadarAxis);

    // Averages stamina and running, the same scheme as the stamina-shooting value.
    double aStaminaRunningValue = PolygonPaths.clampToMinimum(
      aRadarDiameter * (aPlayer.getStamina() + aPlayer.getRunning()) / 2 / 100 - aRadarAxis);

    // The array order matches the label order drawn below: the vertices at 30, 90, 150, 210, 270
    // and then 330 degrees.
    double[] aValueOfEachProperties = {aStaminaRunningValue,
      aDefenseValue, aStaminaShootingValue, aRunningValue, aAttackValue, aTechniqueValue};

    // Get the paths of the hexagon
    Path radianPath65 = new PolygonPaths().new HexagonPathBuilder().buildPath(aRadarAxis,
      aRadarCenterX, aRadarCenterY);
    // The inner hexagons at 80, 60, 40 and 20 percent of the axis are drawn after the larger ones.
    // Each smaller fill therefore covers the middle of the previous one, producing alternating
    // grey bands.
    Path radianPath52 = new PolygonPaths().new HexagonPathBuilder().buildPath((float) (aRadarAxis * 0.8), aRadarCenterX, aRadarCenterY);
    Path radianPath39 = new PolygonPaths().new HexagonPathBuilder().buildPath((float) (aRadarAxis * 0.6), aRadarCenterX, aRadarCenterY);
    Path radianPath26 = new PolygonPaths().new HexagonPathBuilder().buildPath((float) (aRadarAxis * 0.4), aRadarCenterX, aRadarCenterY);
    Path radianPath13 = new PolygonPaths().new HexagonPathBuilder().buildPath((float) (aRadarAxis * 0.2), aRadarCenterX, aRadarCenterY);

    // get the paths of the data
    Path dataPath = new PolygonPaths().new HexagonMixPathBuilder().buildPath((float) aValueOfEachProperties[0],
      (float) aValueOfEachProperties[1],
      (float) aValueOfEachProperties[2],
      (float) aValueOfEachProperties[3],
      (float) aValueOfEachProperties[4],
      (float) aValueOfEachProperties[5], aRadarCenterX,
      aRadarCenterY);

    // Center alignment makes each x coordinate below the horizontal middle of its label.
    Paint textPaint = new Paint();
    textPaint.setColor(Color.BLACK);
    textPaint.setTextSize(aTextHeight);
    textPaint.setTextAlign(Paint.Align.CENTER);

    Canvas canvas = new Canvas(aHexagonRadarChart);


    Paint darkGreyPaint = new Paint();
    darkGreyPaint.setAntiAlias(true);
    darkGreyPaint.setColor(Color.parseColor("#BDBDBD"));

    Paint lightGreyPaint = new Paint();
    lightGreyPaint.setAntiAlias(true);
    lightGreyPaint.setColor(Color.parseColor("#E0E0E0"));

    Paint greenPaint = new Paint();
    greenPaint.setAntiAlias(true);
    greenPaint.setColor(Color.parseColor("#00C853"));
    greenPaint.setStrokeWidth(7);
    greenPaint.setStrokeJoin(Paint.Join.ROUND);
    greenPaint.setStyle(Paint.Style.STROKE);

    // Draw order matters: the fills go largest first so the bands stay visible, and the green
    // outline is drawn last so no fill covers it.
    canvas.drawPath(radianPath65, darkGreyPaint);
    canvas.drawPath(radianPath52, lightGreyPaint);
    canvas.drawPath(radianPath39, darkGreyPaint);
    canvas.drawPath(radianPath26, lightGreyPaint);
    canvas.drawPath(radianPath13, darkGreyPaint);
    // The stroke style draws only the outline of the player's polygon over the grey bands.
    canvas.drawPath(dataPath, greenPaint);

    // Goalkeepers get their own set of six label strings; the positions are identical in both
    // branches.
    if (aPlayer.isGoalkeeper()){
      canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_ene_portiere), new PolygonPaths().
        new HexagonVertices().x30(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), new PolygonPaths().
        new HexagonVertices().y30(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY) + aTextHeight / 2, textPaint);
      // The 90-degree label has no vertical offset, while the others add half the text height. The
      // 270-degree label adds two thirds of it.
      canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_dif_portiere), new PolygonPaths().
        new HexagonVertices().x90(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), new PolygonPaths().
        new HexagonVertices().y90(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), textPaint);
      canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_pot_portiere), new PolygonPaths().
        new HexagonVertices().x150(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), new PolygonPaths().
        new HexagonVertices().y150(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY) + aTextHeight / 2, textPaint);
      canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_vel_portiere), new PolygonPaths().
        new HexagonVertices().x210(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), new PolygonPaths().
        new HexagonVertices().y210(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY) + aTextHeight / 2, textPaint);
      canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_att_portiere), new PolygonPaths().
        new HexagonVertices().x270(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), new PolygonPaths().
        new HexagonVertices().y270(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY) + aTextHeight * (float) 2 / 3, textPaint);
      canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_tec_portiere), new PolygonPaths().
        new HexagonVertices().x330(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), new PolygonPaths().
        new HexagonVertices().y330(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY) + aTextHeight / 2, textPaint);
    }else{
      canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_ene), new PolygonPaths().
        new HexagonVertices().x30(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), new PolygonPaths().
        new HexagonVertices().y30(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY) + aTextHeight / 2, textPaint);
      canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_dif), new PolygonPaths().
        new HexagonVertices().x90(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), new PolygonPaths().
        new HexagonVertices().y90(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), textPaint);
      canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_pot), new PolygonPaths().
        new HexagonVertices().x150(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), new PolygonPaths().
        new HexagonVertices().y150(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY) + aTextHeight / 2, textPaint);
      canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_vel), new PolygonPaths().
        new HexagonVertices().x210(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), new PolygonPaths().
        new HexagonVertices().y210(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY) + aTextHeight / 2, textPaint);
      canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_att), new PolygonPaths().
        new HexagonVertices().x270(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), new PolygonPaths().
        new HexagonVertices().y270(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY) + aTextHeight * (float) 2 / 3, textPaint);
      canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_tec), new PolygonPaths().
        new HexagonVertices().x330(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY), new PolygonPaths().
        new HexagonVertices().y330(aTextDistanceFromCenter, aRadarCenterX, aRadarCenterY) + aTextHeight / 2, textPaint);
    }

    // Must run after the dialog's setContentView, since findViewById looks inside that layout.
    // FIT_CENTER with adjusted bounds scales the bitmap to the view.
    ImageView aImageView = aDialog.findViewById(com.pelteria.app.TeamMaker.R.id.image);
    aImageView.setImageBitmap(aHexagonRadarChart);
    aImageView.setAdjustViewBounds(true);
    aImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
  }

  /**
   * Click handler for the balance text set in onResume; it opens the same picker as the menu item.
   */
  private void onBalanceTextClick(View v){
    showBalanceDialog();
  }

  /**
   * Opens a stats dialog for the player at position aIndex of team 1. Team 1 is the
   * teamCombinations entry at the rank of the currently selected sorted match, and each lookup
   * below repeats that chain to reach the Player.
   */
  private void showTeam1PlayerStats(final int aIndex, View aView) {

    final Dialog aDialog = new Dialog(ConvocatiActivity.this);
    // The chain resolves selectedIndex to a combination via getRank(), then to a player index via
    // aIndex, then to the Player.
    if (players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).isGoalkeeper()) {
      aDialog.setTitle(players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getFirstName() + " " +
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getLastName() + " " + this.getResources().getString(com.pelteria.app.TeamMaker.R.string.isPortiere));
    }else{
      aDialog.setTitle(players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getFirstName() + " " +
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getLastName());
    }

    // The content view is set before requesting the window background and before any findViewById,
    // because the list and image views live in dialog_statistics.
    aDialog.setContentView(com.pelteria.app.TeamMaker.R.layout.dialog_statistics);

    Objects.requireNonNull(aDialog.getWindow()).
            setBackgroundDrawable(this.getResources().getDrawable(com.pelteria.app.TeamMaker.R.drawable.dialog_back));

    // For team 1 the list order is defense, attack, stamina, running, dribbling, passing,
    // shooting, gameplay. Goalkeepers use their own label strings for defense, attack, running,
    // dribbling and gameplay.
    ArrayList<StatItem> aStatDesc = new ArrayList<>();
    if (players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).isGoalkeeper()){
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_difesa_portiere),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getDefense()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_attacco_portiere),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getAttack()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_resistenza),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getStamina()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_corsa_portiere),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getRunning()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_dribbling_portiere),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getDribbling()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_passaggi),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getPassing()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_tiro),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getShooting()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_gioco_portiere),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getGameplay()));
    }else{
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_difesa),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getDefense()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_attacco),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getAttack()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_resistenza),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getStamina()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_corsa),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getRunning()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_dribbling),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getDribbling()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_passaggi),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getPassing()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_tiro),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getShooting()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_gioco),
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getGameplay()));
    }
    // The adapter receives the label-value pairs built above for the dialog's list view.
    StatItemAdapter aArrayAdapter = new StatItemAdapter(ConvocatiActivity.this, aStatDesc);
    ListView aListView = aDialog.findViewById(com.pelteria.app.TeamMaker.R.id.statistics_item);
    aListView.setAdapter(aArrayAdapter);

    // Draws the radar chart into the same dialog's image view before the dialog is shown.
    drawRadarChart(players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)), aDialog);

    aDialog.show();
  }

  /**
   * Long-press handler for team 1's player at aIndex. It lists every team 2 player as a radio
   * button and, on confirmation, hands the choice to confirmTeam2Swap, which rebuilds team 2 with
   * this player moved in.
   */
  private boolean showTeam1SwapDialog(final int aIndex, View aView){
    // Captures the player index, not the position, because the team lists are replaced once a swap
    // is applied.
    final int aOriginalIndex = teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex);
    final Dialog aTeamDialog = new Dialog(ConvocatiActivity.this);
    Objects.requireNonNull(aTeamDialog.getWindow()).
            setBackgroundDrawable(this.getResources().getDrawable(com.pelteria.app.TeamMaker.R.drawable.dialog_back));
    aTeamDialog.setContentView(com.pelteria.app.TeamMaker.R.layout.dialog_swap);
    aTeamDialog.setTitle(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_swap));
    TextView aPlayerToBeSwapped = aTeamDialog.findViewById(com.pelteria.app.TeamMaker.R.id.nomeScambio);
    if (players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).isGoalkeeper()) {
      aPlayerToBeSwapped.setText(players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getFirstName() + " " +
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getLastName() + this.getResources().getString(com.pelteria.app.TeamMaker.R.string.isPortiere));
    }else{
      aPlayerToBeSwapped.setText(players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getFirstName() + " " +
              players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getLastName());
    }
    ViewGroup aRadioGroup = aTeamDialog.findViewById(com.pelteria.app.TeamMaker.R.id.scambio_radio_group);
    // Kept so the confirm handler can find which button is checked by scanning every position.
    RadioButton[] aRadioButtons = new RadioButton[playersPerTeam];

    // create all the radio buttons
    for (int i = 0; i < playersPerTeam; i++) {
      RadioButton aRadioButton = new RadioButton(this);
      // The id equals the position i in team 2, which confirmTeam2Swap reads back through getId().
      aRadioButton.setId(i);
      // Team 2 is the entry mirrored around the end of teamCombinations from team 1's rank.
      if (players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(i)).isGoalkeeper()){
        aRadioButton.setText(players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(i)).getFirstName() + " " +
                players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(i)).getLastName() +
                this.getResources().getString(com.pelteria.app.TeamMaker.R.string.isPortiere));
      }else{
        aRadioButton.setText(players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(i)).getFirstName() + " " +
                players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(i)).getLastName());
      }
      aRadioButtons[i] = aRadioButton;
      aRadioGroup.addView(aRadioButton);
    }

    Button aButtonScambia = aTeamDialog.findViewById(com.pelteria.app.TeamMaker.R.id.buttonScambia);
    // The new team 2 is what gets computed, so this calls confirmTeam2Swap even though the long
    // press came from team 1.
    aButtonScambia.setOnClickListener(v -> confirmTeam2Swap(aRadioButtons,aOriginalIndex,aTeamDialog,v));
    aTeamDialog.show();
    // Returning true consumes the long click so no ordinary click follows it.
    return true;
  }

  /**
   * Handles the swap started from team 2. It builds team 1 minus the checked player plus
   * aOriginalIndex, looks for a sorted match that contains that exact team, and selects it. If no
   * match has that team, nothing changes and the dialog stays open.
   */
  private void confirmTeam1Swap(RadioButton[] aRadioButtons,int aOriginalIndex,Dialog aTeamDialog,View aView){
    ArrayList<Integer> aTemp = teamCombinations.get(sortedCombinations.get(selectedIndex).getRank());
    // Works on a copy so the stored combination in teamCombinations stays intact if no matching
    // match is found.
    ArrayList<Integer> aTempArray = new ArrayList<>(aTemp);
    for (int i = 0; i < (playersPerTeam); i++) {
      if (aRadioButtons[i].isChecked()) {
        // The id equals the loop position because the radio buttons were given ids 0 to
        // playersPerTeam - 1 in order.
        int aSwappedTeammate = aRadioButtons[i].getId();
        int aSwappedPlayer = teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(aSwappedTeammate);
        // The copy is still unmodified when the checked button is reached, so the player at
        // position i matches and is removed. The Integer from get is unboxed for the comparison
        // against the int.
        if (aTempArray.get(i) == aSwappedPlayer){
          aTempArray.remove(i);
        }
        aTempArray.add(aOriginalIndex);
        // Stored combinations are ascending lists, so the new team must be sorted for the equals
        // check below to match.
        Collections.sort(aTempArray);
      }
    }
    // Scans every match position and accepts the new team on either side of the pairing. A hit
    // updates selectedIndex and redraws through onResume.
    for (int i = 0; i < (combinationCount / 2); i++) {
      if (teamCombinations.get(sortedCombinations.get(i).getRank()).equals(aTempArray) ||
              teamCombinations.get(combinationCount - 1 - sortedCombinations.get(i).getRank()).equals(aTempArray)){
        selectedIndex = i;
        onResume();
        aTeamDialog.dismiss();
      }
    }
  }

  /**
   * Same as showTeam1PlayerStats but for team 2, the entry at combinationCount - 1 minus the
   * selected rank.
   */
  private void showTeam2PlayerStats(final int aIndex, View aView) {

    final Dialog aDialog = new Dialog(ConvocatiActivity.this);
    if (players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).isGoalkeeper()) {
      aDialog.setTitle(players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getFirstName() + " " +
              players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getLastName() + " " + this.getResources().getString(com.pelteria.app.TeamMaker.R.string.isPortiere));
    }else{
      aDialog.setTitle(players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getFirstName() + " " +
              players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getLastName());
    }

    aDialog.setContentView(com.pelteria.app.TeamMaker.R.layout.dialog_statistics);

    Objects.requireNonNull(aDialog.getWindow()).
            setBackgroundDrawable(this.getResources().getDrawable(com.pelteria.app.TeamMaker.R.drawable.dialog_back));

    ArrayList<StatItem> aStatDesc = new ArrayList<>();
    // For team 2 the list starts with attack and then defense, the reverse of team 1's first two
    // rows.
    if (players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).isGoalkeeper()) {
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_attacco_portiere),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getAttack()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_difesa_portiere),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getDefense()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_resistenza),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getStamina()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_corsa_portiere),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getRunning()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_dribbling_portiere),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getDribbling()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_passaggi),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getPassing()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_tiro),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getShooting()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_gioco_portiere),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getGameplay()));
    }else{
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_attacco),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getAttack()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_difesa),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getDefense()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_resistenza),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getStamina()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_corsa),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getRunning()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_dribbling),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getDribbling()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_passaggi),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getPassing()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_tiro),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getShooting()));
      aStatDesc.add(new StatItem(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.statistics_gioco),
              players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getGameplay()));
    }
    StatItemAdapter aArrayAdapter = new StatItemAdapter(ConvocatiActivity.this, aStatDesc);
    ListView aListView = aDialog.findViewById(com.pelteria.app.TeamMaker.R.id.statistics_item);
    aListView.setAdapter(aArrayAdapter);

    drawRadarChart(players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(aIndex)), aDialog);

    aDialog.show();
  }

  /**
   * Long-press handler for team 2's player at aIndex. It lists team 1 as radio buttons and passes
   * the choice to confirmTeam1Swap, which rebuilds team 1 with this player moved in.
   */
  private boolean showTeam2SwapDialog(final int aIndex, View aView){
    final int aOriginalIndex = teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(aIndex);
    final Dialog aTeamDialog = new Dialog(ConvocatiActivity.this);
    // Unlike the team 1 dialog, this one sets no window background and uses the
    // convocati_modify_team title.
    aTeamDialog.setTitle(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_modify_team));
    aTeamDialog.setContentView(com.pelteria.app.TeamMaker.R.layout.dialog_swap);
    TextView aPlayerToBeSwapped = aTeamDialog.findViewById(com.pelteria.app.TeamMaker.R.id.nomeScambio);
    if (players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).isGoalkeeper()) {
      aPlayerToBeSwapped.setText(players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getFirstName() + " " +
              players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getLastName() + this.getResources().getString(com.pelteria.app.TeamMaker.R.string.isPortiere));
    }else{
      aPlayerToBeSwapped.setText(players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getFirstName() + " " +
              players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(aIndex)).getLastName());
    }
    ViewGroup aRadioGroup = aTeamDialog.findViewById(com.pelteria.app.TeamMaker.R.id.scambio_radio_group);
    RadioButton[] aRadioButtons = new RadioButton[playersPerTeam];

    // create all the radio buttons
    for (int i = 0; i < playersPerTeam; i++) {
      RadioButton aRadioButton = new RadioButton(this);
      aRadioButton.setId(i);
      // The radio buttons list team 1, whose index is the selected rank itself.
      if (players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).isGoalkeeper()){
        aRadioButton.setText(players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).getFirstName() + " " +
                players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).getLastName() +
                this.getResources().getString(com.pelteria.app.TeamMaker.R.string.isPortiere));
      }else{
        aRadioButton.setText(players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).getFirstName() + " " +
                players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).getLastName());
      }
      aRadioButtons[i] = aRadioButton;
      aRadioGroup.addView(aRadioButton);
    }

    Button aButtonScambia = aTeamDialog.findViewById(com.pelteria.app.TeamMaker.R.id.buttonScambia);
    // The team that receives aOriginalIndex is team 1, so this calls confirmTeam1Swap.
    aButtonScambia.setOnClickListener(v -> confirmTeam1Swap(aRadioButtons,aOriginalIndex,aTeamDialog,v));
    aTeamDialog.show();
    return true;
  }

  /**
   * Handles the swap started from team 1. It builds team 2 minus the checked player plus
   * aOriginalIndex and selects the sorted match that contains that team. Otherwise it shows an
   * alert and leaves the selection unchanged.
   */
  private void confirmTeam2Swap(RadioButton[] aRadioButtons,int aOriginalIndex,Dialog aTeamDialog,View aView){
    ArrayList<Integer> aTemp = teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank());
    // A copy, so the stored team 2 list is not altered while trying the swap.
    ArrayList<Integer> aTempArray = new ArrayList<>(aTemp);
    for (int i = 0; i < (playersPerTeam); i++) {
      if (aRadioButtons[i].isChecked()) {
        int aSwappedTeammate = aRadioButtons[i].getId();
        int aSwappedPlayer = teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(aSwappedTeammate);
        if (aTempArray.get(i) == aSwappedPlayer){
          aTempArray.remove(i);
        }
        aTempArray.add(aOriginalIndex);
        Collections.sort(aTempArray);
      }
    }
    // Records whether any match accepted the new team, so the alert is only shown when none did.
    boolean aIsLeave = false;
    for (int i = 0; i < (combinationCount / 2); i++) {
      if (teamCombinations.get(sortedCombinations.get(i).getRank()).equals(aTempArray) ||
              teamCombinations.get(combinationCount - 1 - sortedCombinations.get(i).getRank()).equals(aTempArray)){
        selectedIndex = i;
        onResume();
        aTeamDialog.dismiss();
        aIsLeave = true;
      }
    }
    // With goalkeepers, every combination holds exactly one of the two goalkeeper ids. A swap that
    // gives team 2 both goalkeepers or none therefore matches no combination and ends up here.
    if(!aIsLeave){
      androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
      // The OK button only needs to close the alert, which the AlertDialog does itself after the
      // no-op handler runs.
      builder.setTitle(getResources().getString(android.R.string.dialog_alert_title)).setMessage(getResources().getString(com.pelteria.app.TeamMaker.R.string.troppi_portieri_change)).setPositiveButton(android.R.string.ok, (dialog, which) -> ignoreDialogClick(dialog, which)).show();
    }
  }

  /**
   * No-op click handler; the alert's positive button still dismisses the dialog on its own.
   */
  private static void ignoreDialogClick(DialogInterface aDialog, int aWhich){}

  /**
   * Builds every candidate team once per activity creation. It splits off goalkeepers, enumerates
   * half-size subsets of the outfield selection, and attaches one goalkeeper to each. It then
   * computes six averaged stats per team, scores each match by stat distance, sorts the matches,
   * and prepares the cached chart geometry and paints used by onResume.
   */
  @Override
  @SuppressLint("SourceLockedOrientationActivity")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Locks the screen to portrait, so the chart sizes derived from the display width stay valid.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(com.pelteria.app.TeamMaker.R.layout.activity_convocati);
    // Hides the spinner held in a static field of MainActivity that was shown while this screen
    // was starting.
    MainActivity.loadingSpinner.setVisibility(View.GONE);
    // "current_player" carries the whole player list and "activity_convocati" the chosen indices
    // into it.
    players = (ArrayList<Player>) getIntent().getSerializableExtra("current_player");
    int[] aSelection = getIntent().getIntArrayExtra("activity_convocati");

    // separate out all the goalkeeper
    ArrayList<Integer> aGoalkeeperIndex = new ArrayList<>();
    ArrayList<Integer> aOutfieldsIndex = new ArrayList<>();
    // Splits the selected indices into goalkeepers and outfield players, keeping each as an index
    // into players.
    for (int i = 0; i < aSelection.length; i++) {
      if (players.get(aSelection[i]).isGoalkeeper()) {
        aGoalkeeperIndex.add(aSelection[i]);
      } else {
        aOutfieldsIndex.add(aSelection[i]);
      }
    }

    // Any goalkeeper triggers the goalkeeper path. It reads exactly the first two goalkeeper
    // indices, so the selection must contain at least two goalkeepers here.
    if (aGoalkeeperIndex.size() > 0) {
      // The outfield array is sized from MainActivity.playerCount minus the two goalkeepers. Slots
      // not filled by the copy below stay 0.
      aSelection = new int[MainActivity.playerCount - 2];
      System.out.println("procedura per togliere i portieri");

      for (int i = 0; i < aOutfieldsIndex.size(); i++) {
        aSelection[i] = aOutfieldsIndex.get(i);
      }
      goalkeeperIds[0] = aGoalkeeperIndex.get(0);
      goalkeeperIds[1] = aGoalkeeperIndex.get(1);
    }

    // sort the index
    Arrays.sort(aSelection);
    // get the number of players per team
    playersPerTeam = aSelection.length / 2;
    // buffer for the combination being built
    int[] data = new int[playersPerTeam];

    // Enumeration needs more than two entries. Exactly two entries become two single-player teams
    // in the else branch.
    if (aSelection.length > 2) {
      // get the combinations
      combinationRec(aSelection, playersPerTeam, 0, data, 0);
    } else {
      // Two one-player teams, each stored as a bare number that the parser below reads the same
      // way as a bracketed list.
      combinationStrings.add(String.valueOf(aSelection[0]));
      combinationStrings.add(String.valueOf(aSelection[1]));
    }

    // iterate all the combinations to execute the integer array from string
    teamCombinations = new ArrayList<>();
    // Parses each "[a, b, c]" string back into a list of integers by stripping brackets and spaces
    // and splitting on commas.
    combinationCount = combinationStrings.size();
    for (int i = 0; i < combinationCount; i++) {
      String[] aStringIndex = combinationStrings.get(i)
              .replace("[", "")
              .replace("]", "")
              .replace(" ", "")
              .split(",", playersPerTeam); // split by comma
      ArrayList<Integer> a = new ArrayList<>();
      for (int j = 0; j < playersPerTeam; j++) {
        a.add(Integer.valueOf(aStringIndex[j]));
      }
      teamCombinations.add(a);
    }

    // duplicating the original array list to get a separate array list with same value
    ArrayList<ArrayList<Integer>> aDuplicateTeam = new ArrayList<>();
    for (ArrayList<Integer> al : teamCombinations) {
      // Cloning gives each copy its own list, so adding a goalkeeper to one copy does not change
      // the other.
      aDuplicateTeam.add((ArrayList<Integer>) al.clone());
    }

    //if have goalkeeper, do this process
    if (aGoalkeeperIndex.size() > 0) {
      // add the duplicate array to the original array list for two goalkeeper
      teamCombinations.addAll(aDuplicateTeam);
      for (int i = 0; i < combinationCount; i++) {
        // Entry i and its mirror 2C - 1 - i (for C outfield combinations) land in different
        // halves. Each pairing therefore has one goalkeeper per side and keeps the complement
        // rule.
        teamCombinations.get(i).add(0, goalkeeperIds[0]); //adding first goalkeeper
        teamCombinations.get(combinationCount + i).add(0, goalkeeperIds[1]); //adding second goalkeeper
        // Re-sorting keeps each list ascending after the goalkeeper is inserted at the front, as
        // the swap handlers' equals checks require.
        Collections.sort(teamCombinations.get(i));
        Collections.sort(teamCombinations.get(combinationCount + i));
      }

      // Now the doubled size. Example: 8 outfield players give 70 combinations, doubled to 140, so
      // combinationCount / 2 is 70 matches.
      combinationCount = teamCombinations.size();

      // adding one more
      playersPerTeam = aSelection.length / 2 + 1;
    }

    // One label per match position, which is also the number of entries scored below.
    percentLabels = new String[(combinationCount / 2)];

    for (int i = 0; i < (combinationCount / 2); i++) {
      // Position i is labelled i / (matches - 1) as a percentage, rounded to one decimal. With 10
      // matches, position 1 gives 11.1 %. With a single match, 0.0 / 0.0 is NaN, Math.round
      // returns 0, and the label is 0.0 %.
      percentLabels[i] = (Math.round(i * 100.0 / (combinationCount / 2 - 1.0F) * 10.0) / 10.0) + " %";
    }

    TextView aCombinationInfo = findViewById(com.pelteria.app.TeamMaker.R.id.combinations);
    // Shows the number of distinct matches, which is the label count.
    aCombinationInfo.setText(String.format(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.numero_di_partite), percentLabels.length));
    // work on every combinations
    teamStats = new ArrayList<>();
    // Computes the six stats for every combination in both halves, since both sides of each match
    // are compared.
    for (int i = 0; i < combinationCount; i++) {
      ArrayList<Double> aSingleTeamStats = new ArrayList<>();
      double aAttackValue = 0;
      for (int j = 0; j < playersPerTeam; j++) {
        // Dividing each player's value by the team size before summing yields the team average.
        // Example: attacks of 60 and 80 with 2 per team give 30 + 40 = 70.
        aAttackValue += (players.get(teamCombinations.get(i).get(j)).getAttack() / (float) playersPerTeam);
      }
      double aDefenseValue = 0;
      for (int j = 0; j < playersPerTeam; j++) {
        aDefenseValue += (players.get(teamCombinations.get(i).get(j)).getDefense() / (float) playersPerTeam);
      }
      double aTechniqueValue = 0;
      for (int j = 0; j < playersPerTeam; j++) {
        // aTechniqueValue collects the team average of (dribbling + passing + shooting) / 3.
        float aThisPlayerTechnique = (players.get(teamCombinations.get(i).get(j)).getDribbling() +
                players.get(teamCombinations.get(i).get(j)).getPassing() +
                players.get(teamCombinations.get(i).get(j)).getShooting()) / (playersPerTeam * (float) 3);
        aTechniqueValue += aThisPlayerTechnique;
      }
      double aPassingValue = 0;
      for (int j = 0; j < playersPerTeam; j++) {
        // Despite the name, this averages running and passing per player across the team. Example:
        // 70 and 50 for one player of two contribute 120 / 4 = 30.
        float aThisPlayerPassing = (players.get(teamCombinations.get(i).get(j)).getRunning() +
                players.get(teamCombinations.get(i).get(j)).getPassing()) / (playersPerTeam * (float) 2);
        aPassingValue += aThisPlayerPassing;
      }
      double aOverallValue = 0;
      for (int j = 0; j < playersPerTeam; j++) {
        // Summing across players gives (attack average + defense average + average of stamina,
        // running, dribbling, passing and shooting) / 7. Example: attack average 60, defense
        // average 40 and a five-stat average sum of 300 give 400 / 7, about 57.1.
        double a = aAttackValue +
                aDefenseValue +
                players.get(teamCombinations.get(i).get(j)).getStamina() +
                players.get(teamCombinations.get(i).get(j)).getRunning() +
                players.get(teamCombinations.get(i).get(j)).getDribbling() +
                players.get(teamCombinations.get(i).get(j)).getPassing() +
                players.get(teamCombinations.get(i).get(j)).getShooting();
        aOverallValue += a / (playersPerTeam * 7);
      }
      double aPlayMakingValue = 0;
      for (int j = 0; j < playersPerTeam; j++) {
        // Team average of gameplay, the sixth stat. It is used in the distance but not drawn on
        // the pentagons.
        aPlayMakingValue += players.get(teamCombinations.get(i).get(j)).getGameplay() / (float) playersPerTeam;
      }
      // The order is fixed as overall, attack, passing, technique, defense, playmaking. The
      // distance uses all six, while the pentagons in onResume draw only indices 0 to 4.
      aSingleTeamStats.add(aOverallValue);
      aSingleTeamStats.add(aAttackValue);
      aSingleTeamStats.add(aPassingValue);
      aSingleTeamStats.add(aTechniqueValue);
      aSingleTeamStats.add(aDefenseValue);
      aSingleTeamStats.add(aPlayMakingValue);

      teamStats.add(aSingleTeamStats);
    }

    sortedCombinations = new ArrayList<>();

    // Only the first half is scored, because position i and combinationCount - 1 - i describe the
    // same match from either side.
    for (int i = 0; i < (combinationCount / 2); i++) {
      // Euclidean distance over all six stats between the two sides. Example: an overall gap of 3
      // and an attack gap of 4, with the rest equal, gives 5.
      double aDistance = Math.pow(
              Math.pow(teamStats.get(i).get(0) - teamStats.get(combinationCount - 1 - i).get(0), 2) +
                      Math.pow(teamStats.get(i).get(1) - teamStats.get(combinationCount - 1 - i).get(1), 2) +
                      Math.pow(teamStats.get(i).get(2) - teamStats.get(combinationCount - 1 - i).get(2), 2) +
                      Math.pow(teamStats.get(i).get(3) - teamStats.get(combinationCount - 1 - i).get(3), 2) +
                      Math.pow(teamStats.get(i).get(4) - teamStats.get(combinationCount - 1 - i).get(4), 2) +
                      Math.pow(teamStats.get(i).get(5) - teamStats.get(combinationCount - 1 - i).get(5), 2), 0.5);
      // The loop index i is stored as the entry's rank and later read back through getRank() as
      // team 1's combination index.
      sortedCombinations.add(new ScoredItem(i, aDistance));
    }

    // After sorting, selectedIndex 0 refers to the first match in BY_SCORE order, and higher
    // positions follow that ordering.
    Collections.sort(sortedCombinations, ScoredItem.BY_SCORE);

    WindowManager aWM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Display aDisplay = aWM.getDefaultDisplay();
    Point aSize = new Point();
    aDisplay.getSize(aSize);
    // Both pentagon bitmaps are square at half the display width and are kept for every later
    // redraw.
    pentaBitmap1 = Bitmap.createBitmap(aSize.x / 2, aSize.x / 2, Bitmap.Config.ARGB_8888);
    pentaBitmap2 = Bitmap.createBitmap(aSize.x / 2, aSize.x / 2, Bitmap.Config.ARGB_8888);
    // Integer division on the display width occurs before storing into the float fields.
    centerX = aSize.x / 2;
    centerY = aSize.x / 2;
    textSize = aSize.x / 30;
    radius = aSize.x / 6;

    // Labels sit outside the outer ring: radius / 0.85 is about 1.18 times the radius.
    labelRadius = (float) (radius / 0.85);
    // Pre-build ring paths once for both bitmaps.

    ringPath1 = new PolygonPaths().new PentagonPathBuilder().buildPath(radius, centerX, centerY);
    // The smaller rings are painted after the larger ones, which gives the alternating grey bands.
    ringPath2 = new PolygonPaths().new PentagonPathBuilder().buildPath((float) (radius * 0.8), centerX, centerY);
    ringPath3 = new PolygonPaths().new PentagonPathBuilder().buildPath((float) (radius * 0.6), centerX, centerY);
    ringPath4 = new PolygonPaths().new PentagonPathBuilder().buildPath((float) (radius * 0.4), centerX, centerY);
    ringPath5 = new PolygonPaths().new PentagonPathBuilder().buildPath((float) (radius * 0.2), centerX, centerY);

    // Center alignment makes the vertex x coordinate the middle of each label.
    labelPaint = new Paint();
    labelPaint.setColor(Color.BLACK);
    labelPaint.setTextSize(textSize);
    labelPaint.setTextAlign(Paint.Align.CENTER);

    // The two greys alternate between successive rings in onResume.
    fillPaint1 = new Paint();
    fillPaint1.setAntiAlias(true);
    fillPaint1.setColor(Color.parseColor("#BDBDBD"));

    fillPaint2 = new Paint();
    fillPaint2.setAntiAlias(true);
    fillPaint2.setColor(Color.parseColor("#E0E0E0"));
  }

  /**
   * Recursively enumerates every aLength-sized subset of aAllValue in lexicographic order of
   * positions and appends each as a string to combinationStrings. aAlreadyChosen holds the prefix
   * built so far and aStartingIndex is the position placed at slot aChosenLength. A call returns
   * the filled array only when it completes a subset; its caller records that array. At slot 0,
   * after its own subsets, a call starts the next first position, chaining through the whole
   * array.
   */
  private int[] combinationRec(int[] aAllValue, int aLength, int aChosenLength, int[] aAlreadyChosen, int aStartingIndex) {
    // Each call writes exactly one slot, so depth equals the number of values chosen.
    aAlreadyChosen[aChosenLength] = aAllValue[aStartingIndex]; //set the value at the chosen position
    // The subset is complete and handed back for the caller to record. A top-level call with
    // aLength 1 returns here and records nothing.
    if (aChosenLength + 1 == aLength) {
      return aAlreadyChosen;
    } else {
      int aStartingFunc = aStartingIndex + 1; // next index to start from
      for (int i = aStartingFunc; i < aAllValue.length; i++) {
        // Each branch gets a cloned prefix so sibling branches cannot overwrite each other's
        // chosen values.
        int[] aResult = combinationRec(aAllValue, aLength, aChosenLength + 1, aAlreadyChosen.clone(), i);
        if (aResult != null) {
          // Only non-null results are recorded, which happens only in the caller one level above a
          // completed subset.
          combinationStrings.add(Arrays.toString(aResult));
        }
      }
      // Only the slot-0 call moves on to the next starting value. With four values and subsets of
      // two, after the subsets starting at 0 it restarts at 1, then 2, then 3, where no subsets
      // remain.
      if (aChosenLength + 1 == 1) {
        if (aStartingIndex < aAllValue.length - 1) {
          combinationRec(aAllValue, aLength, 0, new int[aLength], aStartingFunc);
        }
      }
    }
    // Intermediate levels return null, so their callers record nothing; completed subsets were
    // already recorded one level up.
    return null;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflates the share and balance items handled in onOptionsItemSelected.
    getMenuInflater().inflate(com.pelteria.app.TeamMaker.R.menu.menu_convocati, menu);
    return true;
  }

  @Override
  public boolean onKeyDown( int keyCode, KeyEvent event ){
    // Back simply finishes this screen, so a later visit rebuilds all combinations in onCreate.
    if ( keyCode == KeyEvent.KEYCODE_BACK ){
      finish();
      return true;
    }else{
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      // Builds a plain-text listing of both current teams and hands it to the system share
      // chooser.
      case com.pelteria.app.TeamMaker.R.id.share:
        String[] aTeam1 = new String[playersPerTeam];
        String[] aTeam2 = new String[playersPerTeam];
        for (int i = 0; i < playersPerTeam; i++) {
          if (players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).isGoalkeeper()) {
            aTeam1[i] = players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).getFirstName() + " " +
                    players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).getLastName()
                    + this.getResources().getString(com.pelteria.app.TeamMaker.R.string.isPortiere);
          } else {
            aTeam1[i] = players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).getFirstName() + " " +
                    players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).getLastName();
          }
          if (players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(i)).isGoalkeeper()) {
            aTeam2[i] = players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(i)).getFirstName() + " " +
                    players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(i)).getLastName()
                    + this.getResources().getString(com.pelteria.app.TeamMaker.R.string.isPortiere);
          } else {
            aTeam2[i] = players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(i)).getFirstName() + " " +
                    players.get(teamCombinations.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(i)).getLastName();
          }
        }
        // Starting with the first name avoids a leading newline; playersPerTeam is at least 1
        // after onCreate. Example result for two per team: "A B\nC D\n     vs\nE F\nG H".
        StringBuilder list = new StringBuilder(aTeam1[0]);
        for (int i = 1; i < playersPerTeam; i++) {
          list.append("\n");
          list.append(aTeam1[i]);
        }
        // The "vs" separator on its own indented line divides the two teams.
        list.append("\n     vs");
        for (int i = 0; i < playersPerTeam; i++) {
          list.append("\n");
          list.append(aTeam2[i]);
        }
        Intent aShareIntent = new Intent();
        aShareIntent.setAction(Intent.ACTION_SEND);
        aShareIntent.putExtra(Intent.EXTRA_TEXT, list.toString());
        // The share is sent with the text/html type while carrying plain text in EXTRA_TEXT.
        aShareIntent.setType("text/html");
        startActivity(aShareIntent);
        return true;
      // Opens the same balance picker as tapping the percentage text.
      case com.pelteria.app.TeamMaker.R.id.sbilanciamento_settings:
        showBalanceDialog();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Lets the user choose a match position by its percentage label. Moving the wheel does nothing
   * until the button applies the value through applyBalanceValue.
   */
  private void showBalanceDialog(){
    final Dialog aDialog = new Dialog(ConvocatiActivity.this);
    Objects.requireNonNull(aDialog.getWindow()).
            setBackgroundDrawable(this.getResources().getDrawable(com.pelteria.app.TeamMaker.R.drawable.dialog_back));
    aDialog.setContentView(com.pelteria.app.TeamMaker.R.layout.dialog_sbil);
    aDialog.setTitle(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_sbil));
    final NumberPicker p = aDialog.findViewById(com.pelteria.app.TeamMaker.R.id.numberPicker2);
    // The picker's values run from 1 to the match count, one above the 0-based selectedIndex. This
    // range must have exactly as many entries as percentLabels for setDisplayedValues.
    p.setMaxValue(combinationCount / 2);
    p.setMinValue(1);
    p.setDisplayedValues(percentLabels);
    // Assumes the picker's first child is its EditText and restricts typed input to numbers.
    EditText input = (EditText) p.getChildAt(0);
    input.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    p.setWrapSelectorWheel(true);
    // Registers the empty onValueChange handler below.
    p.setOnValueChangedListener(this);
    Button aButton = aDialog.findViewById(com.pelteria.app.TeamMaker.R.id.button2);
    // The button applies the current wheel value and closes the dialog.
    aButton.setOnClickListener(view -> applyBalanceValue(p, aDialog, view));
    aDialog.show();
  }

  /**
   * Converts the 1-based picker value back to the 0-based selectedIndex, then redraws everything
   * through onResume before closing.
   */
  private void applyBalanceValue(NumberPicker aNumberPicker,Dialog aDialog,View aView){
    selectedIndex = aNumberPicker.getValue() - 1;
    onResume();
    aDialog.dismiss();
  }

  @Override
  public void onResume() {
    super.onResume();

    TextView aBalancePercentageText = findViewById(com.pelteria.app.TeamMaker.R.id.sbilanciamentoPertcentuale);
    aBalancePercentageText.setOnClickListener(v -> onBalanceTextClick(v));
    // The label at selectedIndex is the same one shown in the picker for that position.
    aBalancePercentageText.setText(String.format(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_activity_sbil), percentLabels[selectedIndex]));

    int[] attrs = new int[]{android.R.attr.selectableItemBackground};
    LinearLayout aLinearLayout = findViewById(com.pelteria.app.TeamMaker.R.id.team1Layout);
    // Clearing first keeps repeated calls from appending a second copy of the team list.
    aLinearLayout.removeAllViews();
    for (int i = 0; i < playersPerTeam; i++) {
      TextView aNewTextView = new TextView(this);
      if (players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).isGoalkeeper()) {
        aNewTextView.setText(players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).getFirstName() + " " +
                players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).getLastName()
                + this.getResources().getString(com.pelteria.app.TeamMaker.R.string.isPortiere));
      } else {
        aNewTextView.setText(players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).getFirstName() + " " +
                players.get(teamCombinations.get(sortedCombinations.get(selectedIndex).getRank()).get(i)).getLastName());
      }
      aNewTextView.setLayoutParams(new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT));
      aNewTextView.setSingleLine();
      // Copied into a final local so each row's listeners keep their own position.
      final int aIndex = i;
      // The attribute is resolved per row so each TextView gets its own background drawable
      // instead of sharing one instance. The TypedArray is recycled right after use.
      TypedArray a = this.obtainStyledAttributes(attrs);
      Drawable selectableItemBackground = a.getDrawable(0);
      a.recycle();
      aNewTextView.setBackground(selectableItemBackground);
      // A tap shows that player's stats and a long press starts a swap. Both reread the current
      // selection at the time of the event.
      aNewTextView.setOnClickListener(v -> showTeam1PlayerStats(aIndex,v));
      aNewTextView.setOnLongClickListener(v -> showTeam1SwapDialog(aIndex,v));
      aLinearLayout.addView(aNewTextView);
    }
    LinearLayout aLinearLayout2 = findViewById(com.pelteria.app.TeamMaker.R.id.team2Layout);
    // Team 2 rows are rebuilt the same way from the mirrored combination index.
    aLinearLayout2.removeAllViews();
    for (int i = 0; i < playersPerTeam; i++) {
      TextView aNewTextView = new TextView(this);
      if (players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(i)).isGoalkeeper()) {
        aNewTextView.setText(players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(i)).getFirstName() + " " +
                players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(i)).getLastName()
                + this.getResources().getString(com.pelteria.app.TeamMaker.R.string.isPortiere));
      } else {
        aNewTextView.setText(players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(i)).getFirstName() + " " +
                players.get(teamCombinations.get(combinationCount - 1 -sortedCombinations.get(selectedIndex).getRank()).get(i)).getLastName());
      }
      aNewTextView.setLayoutParams(new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT));
      aNewTextView.setSingleLine();
      final int aIndex = i;
      TypedArray a = this.obtainStyledAttributes(attrs);
      Drawable selectableItemBackground = a.getDrawable(0);
      a.recycle();
      aNewTextView.setBackground(selectableItemBackground);
      aNewTextView.setOnClickListener(v -> showTeam2PlayerStats(aIndex,v));
      aNewTextView.setOnLongClickListener(v -> showTeam2SwapDialog(aIndex,v));
      aLinearLayout2.addView(aNewTextView);
    }

    // Only stats 0 to 4 go on the pentagon; each maps 0..100 onto -radius..+radius via 2r * stat /
    // 100 - r. Example with radius 180: an overall stat of 57.1 gives about 25.6 before
    // clampToMinimum.
    double[] aTeam1Values = new double[5];

    double aValue1 = (radius * 2) * (teamStats.get(sortedCombinations.get(selectedIndex).getRank()).get(0)) / 100 - radius;
    aValue1 = PolygonPaths.clampToMinimum(aValue1);
    aTeam1Values[0] = aValue1;
    double aValue2 = (radius * 2) * (teamStats.get(sortedCombinations.get(selectedIndex).getRank()).get(1)) / 100 - radius;
    aValue2 = PolygonPaths.clampToMinimum(aValue2);
    aTeam1Values[1] = aValue2;
    double aValue3 = (radius * 2) * (teamStats.get(sortedCombinations.get(selectedIndex).getRank()).get(2)) / 100 - radius;
    aValue3 = PolygonPaths.clampToMinimum(aValue3);
    aTeam1Values[2] = aValue3;
    double aValue4 = (radius * 2) * (teamStats.get(sortedCombinations.get(selectedIndex).getRank()).get(3)) / 100 - radius;
    aValue4 = PolygonPaths.clampToMinimum(aValue4);
    aTeam1Values[3] = aValue4;
    double aValue5 = (radius * 2) * (teamStats.get(sortedCombinations.get(selectedIndex).getRank()).get(4)) / 100 - radius;
    aValue5 = PolygonPaths.clampToMinimum(aValue5);
    aTeam1Values[4] = aValue5;

    double[] aTeam2Values = new double[5];
    // The same mapping applied to team 2's stats at combinationCount - 1 minus the selected rank.
    double aValue6 = (radius * 2) * (teamStats.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(0)) / 100 - radius;
    aValue6 = PolygonPaths.clampToMinimum(aValue6);
    aTeam2Values[0] = aValue6;
    double aValue7 = (radius * 2) * (teamStats.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(1)) / 100 - radius;
    aValue7 = PolygonPaths.clampToMinimum(aValue7);
    aTeam2Values[1] = aValue7;
    double aValue8 = (radius * 2) * (teamStats.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(2)) / 100 - radius;
    aValue8 = PolygonPaths.clampToMinimum(aValue8);
    aTeam2Values[2] = aValue8;
    double aValue9 = (radius * 2) * (teamStats.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(3)) / 100 - radius;
    aValue9 = PolygonPaths.clampToMinimum(aValue9);
    aTeam2Values[3] = aValue9;
    double aValue10 = (radius * 2) * (teamStats.get(combinationCount - 1 - sortedCombinations.get(selectedIndex).getRank()).get(4)) / 100 - radius;
    aValue10 = PolygonPaths.clampToMinimum(aValue10);
    aTeam2Values[4] = aValue10;

    // The blue team 1 outline and the orange team 2 outline are built from the five mapped values
    // in stat order.
    Path path = new PolygonPaths().new PentagonMixPathBuilder().buildPath((float) aTeam1Values[0],
      (float) aTeam1Values[1],
      (float) aTeam1Values[2],
      (float) aTeam1Values[3],
      (float) aTeam1Values[4], centerX, centerY);

    Path path2 = new PolygonPaths().new PentagonMixPathBuilder().buildPath((float) aTeam2Values[0],
      (float) aTeam2Values[1],
      (float) aTeam2Values[2],
      (float) aTeam2Values[3],
      (float) aTeam2Values[4], centerX, centerY);

    // The canvases draw into the bitmaps kept from onCreate, so each redraw paints over the
    // previous image.
    Canvas canvas = new Canvas(pentaBitmap1);
    Canvas canvas2 = new Canvas(pentaBitmap2);

    Paint bluePaint = new Paint();
    bluePaint.setAntiAlias(true);
    bluePaint.setColor(Color.parseColor("#0288D1"));
    bluePaint.setStrokeWidth(10);
    bluePaint.setStrokeJoin(Paint.Join.ROUND);
    bluePaint.setStyle(Paint.Style.STROKE);

    Paint orangePaint = new Paint();
    orangePaint.setAntiAlias(true);
    orangePaint.setColor(Color.parseColor("#F4511E"));
    orangePaint.setStrokeWidth(10);
    orangePaint.setStrokeJoin(Paint.Join.ROUND);
    orangePaint.setStyle(Paint.Style.STROKE);

    // Draw cached ring paths with pre-built fill paints.
    canvas.drawPath(ringPath1, fillPaint1);
    canvas.drawPath(ringPath2, fillPaint2);
    canvas.drawPath(ringPath3, fillPaint1);
    canvas.drawPath(ringPath4, fillPaint2);
    canvas.drawPath(ringPath5, fillPaint1);

    // Labels go at the vertices at 270, 342, 54, 126 and 198 degrees, in the same sequence as the
    // five values 0 to 4.
    canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_lsq), new PolygonPaths().
      new PentagonVertices().x270(labelRadius, centerX, centerY), new PolygonPaths().
      new PentagonVertices().y270(labelRadius, centerX, centerY) + ((float) textSize / 2), labelPaint);
    // This label is nudged right by a quarter of the text size and down by two thirds of it; the
    // others move down by half.
    canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_att), new PolygonPaths().
      new PentagonVertices().x342(labelRadius, centerX, centerY) + ((float) textSize / 4), new PolygonPaths().
      new PentagonVertices().y342(labelRadius, centerX, centerY) + (textSize * (float) 2 / 3), labelPaint);
    canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_vel), new PolygonPaths().
      new PentagonVertices().x54(labelRadius, centerX, centerY), new PolygonPaths().
      new PentagonVertices().y54(labelRadius, centerX, centerY) + ((float) textSize / 2), labelPaint);
    canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_tec), new PolygonPaths().
      new PentagonVertices().x126(labelRadius, centerX, centerY), new PolygonPaths().
      new PentagonVertices().y126(labelRadius, centerX, centerY) + ((float) textSize / 2), labelPaint);
    canvas.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_dif), new PolygonPaths().
      new PentagonVertices().x198(labelRadius, centerX, centerY), new PolygonPaths().
      new PentagonVertices().y198(labelRadius, centerX, centerY) + (textSize * (float) 2 / 3), labelPaint);

    // The second chart repeats the same rings and labels so both charts share one layout.
    canvas2.drawPath(ringPath1, fillPaint1);
    canvas2.drawPath(ringPath2, fillPaint2);
    canvas2.drawPath(ringPath3, fillPaint1);
    canvas2.drawPath(ringPath4, fillPaint2);
    canvas2.drawPath(ringPath5, fillPaint1);

    canvas2.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_lsq), new PolygonPaths().
      new PentagonVertices().x270(labelRadius, centerX, centerY), new PolygonPaths().
      new PentagonVertices().y270(labelRadius, centerX, centerY) + ((float) textSize / 2), labelPaint);
    canvas2.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_att), new PolygonPaths().
      new PentagonVertices().x342(labelRadius, centerX, centerY) + ((float) textSize / 4), new PolygonPaths().
      new PentagonVertices().y342(labelRadius, centerX, centerY) + (textSize * (float) 2 / 3), labelPaint);
    canvas2.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_vel), new PolygonPaths().
      new PentagonVertices().x54(labelRadius, centerX, centerY), new PolygonPaths().
      new PentagonVertices().y54(labelRadius, centerX, centerY) + ((float) textSize / 2), labelPaint);
    canvas2.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_tec), new PolygonPaths().
      new PentagonVertices().x126(labelRadius, centerX, centerY), new PolygonPaths().
      new PentagonVertices().y126(labelRadius, centerX, centerY) + ((float) textSize / 2), labelPaint);
    canvas2.drawText(this.getResources().getString(com.pelteria.app.TeamMaker.R.string.convocati_dif), new PolygonPaths().
      new PentagonVertices().x198(labelRadius, centerX, centerY), new PolygonPaths().
      new PentagonVertices().y198(labelRadius, centerX, centerY) + (textSize * (float) 2 / 3), labelPaint);

    // The data outlines are drawn last so they sit above the ring fills and labels.
    canvas.drawPath(path, bluePaint);
    canvas2.drawPath(path2, orangePaint);

    // get the image view controller
    ImageView aImageView1 = findViewById(com.pelteria.app.TeamMaker.R.id.imagePenta1);
    // Setting the bitmaps refreshes both image views with the redrawn charts.
    aImageView1.setImageBitmap(pentaBitmap1);
    ImageView aImageView2 = findViewById(com.pelteria.app.TeamMaker.R.id.imagePenta2);
    aImageView2.setImageBitmap(pentaBitmap2);
  }

  /**
   * Wheel movements are ignored here; the balance picker's value is read only when its button is
   * pressed.
   */
  @Override
  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

  }

}
