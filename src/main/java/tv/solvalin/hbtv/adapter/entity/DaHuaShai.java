/*
 * Plain data holder for one player: name, avatar URL, seat status, buy-in status and five int dice
 * values. The constructor sets only the avatar URL, so the other fields stay null or 0 until
 * assigned directly. toString prints every field.
 */
package tv.solvalin.hbtv.adapter.entity;

public class DaHuaShai {

	
	public String play_Name;
	/**
	 * 头像url
	 */
	public String play_TouXiang;
	/** 玩家-------入座、摇股子、点数选择卧产中 */
	public String play_sitDown_Status;
	/**
	 * 玩家--------人满坐满状态的，预约入座 玩家，买入状态处于：买入预约、买入成功、带入中
	 */
	public int play_AddPlay_Status;

	/**
	 * One value per die; each stays 0 until set.
	 */
	public int DahuaShaiOne;
	public int DahuaShaiTwo;
	public int DahuaShaiThree;
	public int DahuaShaiFour;
	public int DahuaShaiFives;
	

	public DaHuaShai(String play_TouXiang) {
		super();
		this.play_TouXiang = play_TouXiang;
	}

	@Override
	public String toString() {
		return "DaHuaShai{" + "play_Name=" + play_Name + ", play_TouXiang="
				+ play_TouXiang + ", play_sitDown_Status=" + play_sitDown_Status
				+ ", play_AddPlay_Status='" + play_AddPlay_Status
				+ '\'' + ", DahuaShaiOne='" + DahuaShaiOne
				+ '\'' + ", DahuaShaiTwo='" + DahuaShaiTwo
				+ '\'' + ", DahuaShaiThree='" + DahuaShaiThree
				+ '\'' + ", DahuaShaiFour='" + DahuaShaiFour
				+ '\'' + ", DahuaShaiFives=" + DahuaShaiFives + '}';
	}

}
