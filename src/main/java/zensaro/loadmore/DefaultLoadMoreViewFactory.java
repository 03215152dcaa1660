/*
 * Supplies a default load-more footer. Each madeLoadMoreView call returns a new helper that adds a
 * footer layout with a label and a progress bar through the given FootViewAdder. init must run
 * first, because it fills the fields that every show method uses, and it leaves the footer in the
 * normal state. The show methods swap the label text, the bar visibility and the click listener.
 */
package zensaro.loadmore;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import tv.solvalin.hbtv.R;

public class DefaultLoadMoreViewFactory implements ILoadViewMoreFactory {


    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreHelper();
    }

    private class LoadMoreHelper implements ILoadMoreView {
        protected TextView footerTv;
        protected ProgressBar footerBar;
        protected View.OnClickListener onClickRefreshListener;


        @Override
        public void init(FootViewAdder footViewHolder, View.OnClickListener onClickRefreshListener) {
            // The adder places the footer and returns the inflated view, and the label and
            // progress bar are then looked up in it.
            View view = footViewHolder.addFootView(R.layout.loadmore_default_footer);
            footerTv = (TextView) view.findViewById(R.id.loadmore_default_footer_tv);
            footerBar = (ProgressBar) view.findViewById(R.id.loadmore_default_footer_progressbar);
            this.onClickRefreshListener = onClickRefreshListener;
            showNormal();
        }

        @Override
        public void showNormal() {
            footerTv.setText("点击加载更多");
            footerBar.setVisibility(View.GONE);
            footerTv.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showLoading() {
            footerTv.setText("正在加载...");
            footerBar.setVisibility(View.VISIBLE);
            // The listener is cleared while loading so that a tap cannot start a second load.
            footerTv.setOnClickListener(null);
        }

        @Override
        public void showFail(Exception exception) {
            footerTv.setText("加载失败，点击重新加载");
            footerBar.setVisibility(View.GONE);
            footerTv.setOnClickListener(onClickRefreshListener);
        }

        /**
         * Hides the bar and detaches the click listener but leaves the label text unchanged.
         */
        @Override
        public void showNomore() {
            footerBar.setVisibility(View.GONE);
            footerTv.setOnClickListener(null);
        }

        /**
         * Sets the no-more text and hides the bar but keeps whatever click listener the previous
         * state attached.
         */
        @Override
        public void showNoMore() {
            footerTv.setText("没有更多数据了");
            footerBar.setVisibility(View.GONE);
        }
    }

}
