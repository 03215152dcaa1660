/*
 * Contract for pluggable load-more footers. A factory makes an ILoadMoreView, which adds its
 * footer through a FootViewAdder during init and then switches between the normal, loading, failed
 * and no-more states.
 */
package zensaro.loadmore;

import android.view.View;

public interface ILoadViewMoreFactory {

    public interface ILoadMoreView {
        public void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

        public void showNormal();

        public void showLoading();

        public void showFail(Exception exception);

        public void showNomore();

        public void showNoMore();

    }

    public interface FootViewAdder {
        public View addFootView(int layoutId);

        public View addFootView(View view);
    }

    public ILoadMoreView madeLoadMoreView();

}
