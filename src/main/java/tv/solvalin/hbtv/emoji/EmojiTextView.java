/*
 * Renders text as HTML, resolving each image source by looking it up as a mipmap resource name in
 * the app package and drawing it at 30 percent of its natural size. setEmojiText and the
 * setText(String) overload both parse through Html.fromHtml with that image getter and ignore null
 * input.
 */
package tv.solvalin.hbtv.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {
	private static final int WIDTH_HEIGTH = 0;

	private int w;
	private int h;
	private Context context;
	
	private Html.ImageGetter emojiGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			// The source must name an existing mipmap in this package, since the id found here is
			// used directly to load the drawable.
			int mResourceId = getResources().getIdentifier(source, "mipmap", context.getPackageName());
			Drawable d = getResources().getDrawable(mResourceId);
			// Scales each image to 30 percent, truncated by the int cast: a 100x80 drawable gets
			// bounds 0,0,30,24; w and h hold only the size of the most recently loaded image.
			w=(int)(d.getIntrinsicWidth()*0.3);
			h=(int)(d.getIntrinsicHeight()*0.3);
			d.setBounds(0,0,w,h);// 表情资源的大小
			return d;
		}
	};
	
	 public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        this.context = context;
	    } 
	 
	    public EmojiTextView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        this.context = context;
	        	
	    } 
	    
	    public EmojiTextView(Context context) {
	        super(context);
	        this.context = context;
	    }
	    public void setEmojiText(String string) {
	    	if(string != null){
	    		Html.fromHtml(string, emojiGetter, null);
	    		setText(Html.fromHtml(string, emojiGetter, null));
	    	}
	    }
	    /**
	     * The parsed HTML is a Spanned rather than a String, so the inner call resolves to
	     * TextView.setText(CharSequence) and does not recurse; callers passing a
	     * CharSequence-typed value bypass HTML parsing.
	     */
	    public void setText(String string) {
	    	if(string != null)
	    		setText(Html.fromHtml(string, emojiGetter, null));
	    }

}
