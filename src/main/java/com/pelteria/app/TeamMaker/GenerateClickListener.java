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

    public final PlayerAdapter screen;
    public final EditText teamSizeInput;
    public final EditText playerCountInput;
    public final EditText firstNameInput;
    public final EditText secondNameInput;
    public final EditText thirdNameInput;
    public final EditText fourthNameInput;
    public final EditText fifthNameInput;
    public final EditText sixthNameInput;
    public final EditText seventhNameInput;
    public final EditText eighthNameInput;
    public final CheckBox shuffleCheckBox;
    public final int mode;
    public final Dialog settings;

    /**
     * The EditText objects themselves are stored, not their text, so savePlayer receives views
     * holding whatever was typed by click time.
     */
    public GenerateClickListener(PlayerAdapter screen, EditText teamSizeInput, EditText playerCountInput, EditText firstNameInput, EditText secondNameInput, EditText thirdNameInput, EditText fourthNameInput, EditText fifthNameInput, EditText sixthNameInput, EditText seventhNameInput, EditText eighthNameInput, CheckBox shuffleCheckBox, int mode, Dialog settings) {
        this.screen = screen;
        this.teamSizeInput = teamSizeInput;
        this.playerCountInput = playerCountInput;
        this.firstNameInput = firstNameInput;
        this.secondNameInput = secondNameInput;
        this.thirdNameInput = thirdNameInput;
        this.fourthNameInput = fourthNameInput;
        this.fifthNameInput = fifthNameInput;
        this.sixthNameInput = sixthNameInput;
        this.seventhNameInput = seventhNameInput;
        this.eighthNameInput = eighthNameInput;
        this.shuffleCheckBox = shuffleCheckBox;
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view goes last. Argument order must match saveModifiedPlayer exactly, since most
        // arguments are EditText and a swap would still compile.
        PlayerAdapter.saveModifiedPlayer(screen, teamSizeInput, playerCountInput, firstNameInput, secondNameInput, thirdNameInput, fourthNameInput, fifthNameInput, sixthNameInput, seventhNameInput, eighthNameInput, shuffleCheckBox, mode, settings, view);
    }
}
