/*
 * Game room settings with rounds, player limits and costs, plus a replay list of per-player
 * MainGameInfoReplay entries.
 */
package tv.solvalin.hbtv.model;

import java.io.Serializable;
import java.util.List;

public class MainGameInfo implements Serializable{
    public String status;
    public int rounds;
    public String interval;
    public int max_players;
    public String min_players;
    public String game_cost;
    public String game_type;
    public String cost_unit;
    public String solution;

    public List<MainGameInfoReplay> replay;
}
