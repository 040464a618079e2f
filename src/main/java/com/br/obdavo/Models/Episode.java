/*
 * Holds one episode's id, number, title and total, all as Strings with getters only. The empty
 * constructor leaves all four fields null.
 */
package com.br.obdavo.Models;

public class Episode {
    private String id, episode, title, total;

    public Episode(){

    }

    public Episode(String id, String episode, String title, String total) {
        this.id = id;
        this.episode = episode;
        this.title = title;
        this.total = total;
    }

    public String getId() {
        return id;
    }

    public String getEpisode() {
        return episode;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }
}
