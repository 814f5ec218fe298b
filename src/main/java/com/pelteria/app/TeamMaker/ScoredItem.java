package com.pelteria.app.TeamMaker;

import java.util.Comparator;

class ScoredItem { // Associa un indice a un punteggio, ordinabile per punteggio

    /**
     * Sorts ascending by score; Double.compare puts NaN after every number and -0.0 before 0.0.
     */
    static final Comparator<ScoredItem> BY_SCORE = (l, r) -> { // oggetto comparator, compara i punteggi
        return compareByScore(l, r);
    };

    /**
     * Carried along unchanged so the index survives sorting.
     */
    private final int rank;
    private final double score;

    ScoredItem(int rank, double score) {
        this.rank = rank;
        this.score = score;
    }

    private double getScore() {
        return score;
    }

    private static int compareByScore(ScoredItem left, ScoredItem right) {
        return Double.compare(left.getScore(), right.getScore());
    }

    int getRank() {
        return rank;
    }
}
