/*
 * Holds one user's id, score, episode and answered value as Strings with getters only. The empty
 * constructor leaves all four null, and RankViewAdapter treats a null id as empty.
 */
package com.br.obdavo.Models;

public class User {
    private String id, score, episode, answered;

    public User(){

    }

    public User(String id, String score, String episode, String answered) {
        this.id = id;
        this.score = score;
        this.episode = episode;
        this.answered = answered;
    }

    public String getId() {
        return id;
    }

    public String getScore() {
        return score;
    }

    public String getEpisode() {
        return episode;
    }

    public String getAnswered() {
        return answered;
    }
}
