/*
 * Holds static state shared across the whole app process: the user id, counters, lists of users,
 * scores and episodes, and details of the selected episode. Any class can read or change these
 * fields at any time, and nothing resets them on its own.
 */
package com.br.obdavo.Common;

import com.br.obdavo.Models.Episode;
import com.br.obdavo.Models.Question;
import com.br.obdavo.Models.User;

import java.util.ArrayList;
import java.util.List;

public class Common {

    public static String userId;
    public static int level, score, points;
    public static List<User> famous =new ArrayList<>();
    public static List<Integer> scores = new ArrayList<>();
    public static List<User> users = new ArrayList<>();
    /**
     * Holds episode numbers as strings, which EpViewAdapter compares with equals against
     * Episode.getEpisode().
     */
    public static List<String> urEpisodes = new ArrayList<>();
    public static List<Episode> episodes = new ArrayList<>();

    /**
     * EpViewAdapter sets these three fields from the tapped Episode just before it starts
     * checkActivity.
     */
    public static String episode_id;
    public static String episode_total;
    public static String episode_title;
    public static List<String> answered = new ArrayList<>();
    public static List<Question> questions = new ArrayList<>();
}
