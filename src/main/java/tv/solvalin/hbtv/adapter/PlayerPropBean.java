/*
 * Holds one prop as listed: description, image URL, name, period, id and value strings, plus its
 * prices. Each price is a pay type with SKUs of price and quantity. Each level has its own
 * toString, so a whole nested price list prints in one call.
 */
package tv.solvalin.hbtv.adapter;

import java.util.List;

public class PlayerPropBean {
	
	
	public String desc;
	public String img;
	public String name;
	public String period;
	public String prop_id;
	/**
	 * LiwuAdapter drops its first four characters before showing it.
	 */
	public String value;
	
	public List<OnsalePrice> price;
	
	

	@Override
	public String toString() {
		return "PlayerPropBean{" +
				"desc='" + desc + '\'' +
				", img='" + img + '\'' +
				", name='" + name + '\'' +
				", period=" + period +
				", prop_id='" + prop_id + '\'' +
				", value='" + value + '\'' +
				", price=" + price +
				'}';
	}

	public class OnsalePrice{
		public String pay_type;
		public List<SkuBean> sku;

		@Override
		public String toString() {
			return "OnsalePrice{" +
					"pay_type='" + pay_type + '\'' +
					", sku=" + sku +
					'}';
		}
	}


	
 public class SkuBean{
		public float price;
		public int qty;

	 @Override
	 public String toString() {
		 return "SkuBean{" +
				 "price=" + price +
				 ", qty=" + qty +
				 '}';
	 }
 }

}
