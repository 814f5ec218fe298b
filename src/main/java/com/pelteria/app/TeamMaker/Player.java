package com.pelteria.app.TeamMaker;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One squad member. It is written to players_file and sent between the screens, so it is
 * Serializable. Only the selected flag changes after construction.
 */
class Player implements Serializable { // Giocatore con le sue otto statistiche da 0 a 100

    private static final long serialVersionUID = 1L;

    /**
     * Sorts by surname, then by name, alphabetically and ignoring case.
     */
    static final Comparator<Player> COMPARATOR = (l, r) -> { // oggetto comparator, ordina per cognome e nome
        return compareByName(l, r);
    };

    private final String lastName; // cognome
    private final String firstName; // nome
    private final int defense;
    private final int attack;
    private final int stamina;
    private final int running;
    private final int dribbling;
    private final int passing;
    private final int shooting;
    private final int gameplay;
    private final boolean goalkeeper;
    private boolean selected;

    Player(String lastName, String firstName, int defense, int attack, int stamina, int running, int dribbling, int passing, int shooting, int gameplay, boolean goalkeeper, boolean selected) {
        this.lastName = lastName;
        this.firstName = firstName;
        this.defense = defense;
        this.attack = attack;
        this.stamina = stamina;
        this.running = running;
        this.dribbling = dribbling;
        this.passing = passing;
        this.shooting = shooting;
        this.gameplay = gameplay;
        this.goalkeeper = goalkeeper;
        this.selected = selected;
    }

    private static int compareByName(Player left, Player right) {
        int bySurname = left.getLastName().compareToIgnoreCase(right.getLastName());
        return bySurname != 0 ? bySurname : left.getFirstName().compareToIgnoreCase(right.getFirstName());
    }

    String getLastName() {
        return lastName;
    }

    String getFirstName() {
        return firstName;
    }

    int getDefense() {
        return defense;
    }

    int getAttack() {
        return attack;
    }

    int getStamina() {
        return stamina;
    }

    int getRunning() {
        return running;
    }

    int getDribbling() {
        return dribbling;
    }

    int getPassing() {
        return passing;
    }

    int getShooting() {
        return shooting;
    }

    int getGameplay() {
        return gameplay;
    }

    boolean isGoalkeeper() {
        return goalkeeper;
    }

    boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }
}
