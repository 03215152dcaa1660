/*
 * Chat comment holder whose constructors each fill a different subset of sender, content, Account,
 * level and ident; fields a constructor skips stay null or zero.
 */
package tv.solvalin.hbtv.model;

public class BeanComment {
	public String sender;
	public String content;
	public String Account;
	public int level;
	public int ident;

	public BeanComment(String content) {
		this.content = content;
	}

	public BeanComment(String sender, String content) {
		this.sender = sender;
		this.content = content;
	}

	public BeanComment(String sender, int level) {
		this.sender = sender;
		this.level = level;
	}

	public BeanComment(String sender, String Account, int level) {
		this.sender = sender;
		this.Account = Account;
		this.level = level;
	}

	public BeanComment(String sender, String content, String Account, int level, int ident) {
		this.sender = sender;
		this.content = content;
		this.Account = Account;
		this.level = level;
		this.ident = ident;
	}

	@Override
	public String toString() {
		// Prints level and ident inside single quotes like the string fields, so both appear
		// quoted even though they are ints.
		return "BeanComment{" +
				"sender='" + sender + '\'' +
				", content='" + content + '\'' +
				", Account='" + Account + '\'' +
				", level='" + level + '\'' +
				", ident='" + ident + '\'' +
				'}';
	}
}
