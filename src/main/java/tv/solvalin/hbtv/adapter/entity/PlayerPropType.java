/*
 * Pairs an int type with a PlayerPropBean; the class defines TYPE_XIAOCAO and TYPE_GUTOU as types.
 * Both fields are set once in the constructor and only read afterward.
 */
package tv.solvalin.hbtv.adapter.entity;

import tv.solvalin.hbtv.adapter.PlayerPropBean;

public class PlayerPropType {

    /** 小草 */
    public static final int TYPE_XIAOCAO = 0;
    /** 骨头 */
    public static final int TYPE_GUTOU = 1;

    private int type;

    private PlayerPropBean playerPropBen;

    public PlayerPropType(int type, PlayerPropBean playerPropBen) {
        this.type = type;
        this.playerPropBen = playerPropBen;
    }

    public int getType() {
        return type;
    }

    public PlayerPropBean getPlayerPropBen() {
        return playerPropBen;
    }

}
