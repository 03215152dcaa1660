/*
 * Serializable summary of one room in a list, with host name and id, image, description, and an
 * audience count that reads 0 until set; toString prints all seven fields in brackets.
 */
package tv.solvalin.hbtv.model;

import java.io.Serializable;

/*
 * 房间列表
 */
public class RoomsList implements Serializable {

	public int audience;
	public String compere;
	public String compere_id;
	public String image;
	public String room;
	public String room_desc;
	public String room_id;

	@Override public String toString() {
		return "RoomsList ["
				+ "audience="
				+ audience
				+ ", compere="
				+ compere
				+ ", compere_id="
				+ compere_id
				+ ", image="
				+ image
				+ ", room="
				+ room
				+ ", room_desc="
				+ room_desc
				+ ", room_id="
				+ room_id
				+ "]";
	}
}
