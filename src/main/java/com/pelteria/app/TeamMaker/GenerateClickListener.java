package com.pelteria.app.TeamMaker;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Holds the views and values given at construction and forwards every click to
 * PlayerAdapter.saveModifiedPlayer.
 */
public final class GenerateClickListener implements View.OnClickListener { // this is a delegate to PlayerAdapter object

    public final PlayerAdapter adapter;
    public final EditText surnameInput;
    public final EditText nameInput;
    public final EditText defenseInput;
    public final EditText attackInput;
    public final EditText staminaInput;
    public final EditText runningInput;
    public final EditText dribblingInput;
    public final EditText passingInput;
    public final EditText shootingInput;
    public final EditText gameplayInput;
    public final CheckBox goalkeeperCheckBox;
    public final int position;
    public final Dialog dialog;

    /**
     * The EditText objects themselves are stored, not their text, so savePlayer receives views
     * holding whatever was typed by click time.
     */
    public GenerateClickListener(PlayerAdapter adapter, EditText surnameInput, EditText nameInput, EditText defenseInput, EditText attackInput, EditText staminaInput, EditText runningInput, EditText dribblingInput, EditText passingInput, EditText shootingInput, EditText gameplayInput, CheckBox goalkeeperCheckBox, int position, Dialog dialog) {
        this.adapter = adapter;
        this.surnameInput = surnameInput;
        this.nameInput = nameInput;
        this.defenseInput = defenseInput;
        this.attackInput = attackInput;
        this.staminaInput = staminaInput;
        this.runningInput = runningInput;
        this.dribblingInput = dribblingInput;
        this.passingInput = passingInput;
        this.shootingInput = shootingInput;
        this.gameplayInput = gameplayInput;
        this.goalkeeperCheckBox = goalkeeperCheckBox;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view goes last. Argument order must match saveModifiedPlayer exactly, since most
        // arguments are EditText and a swap would still compile.
        PlayerAdapter.saveModifiedPlayer(adapter, surnameInput, nameInput, defenseInput, attackInput, staminaInput, runningInput, dribblingInput, passingInput, shootingInput, gameplayInput, goalkeeperCheckBox, position, dialog, view);
    }
}
