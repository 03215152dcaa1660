/*
 * Pairs a PlayerPropBean with a list category, TYPE_XIAOCAO (0) or TYPE_GUTOU (1); the constructor
 * stores the type without checking it.
 */
package tv.solvalin.hbtv.adapter;

/**
 * 礼物列表 类型分类
 */
public class PlayerPropType {
   public static final int TYPE_XIAOCAO = 0;
    public static final int TYPE_GUTOU = 1;

    private PlayerPropBean playerPropBen;
    private int type;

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
