package com.dorderio.core.base.recycler;

import android.widget.TextView;

import com.dorderio.core.util.ViewsKt;

import org.jetbrains.annotations.NotNull;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000&\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016J\b\u0010\u0006\u001a\u00020\u0004H\u0016J\b\u0010\u0007\u001a\u00020\u0004H\u0016R\u001a\u0010\u000b\u001a\b\u0012\u0002\b\u0003\u0018\u00010\b8&X\u00a6\u0004¢\u0006\u0006\u001a\u0004\b\t\u0010\nR\u0014\u0010\u000f\u001a\u00020\f8&X\u00a6\u0004¢\u0006\u0006\u001a\u0004\b\r\u0010\u000e¨\u0006\u0010"}, d2 = {"Lcom/dorderio/core/base/recycler/d;", "", "", "position", "Lkotlin/b2;", "a", "h", "g", "Lcom/dorderio/core/base/recycler/Recycler;", "u", "()Lcom/dorderio/core/base/recycler/Recycler;", "recycler", "Landroid/widget/TextView;", "j", "()Landroid/widget/TextView;", "tvEmpty", "Core_release"}, k = 1, mv = {1, 9, 0})
public interface RecyclerEmptyView {
    @Nullable
    Recycler<?> getRecycler();
    void showRecycler();

    @NotNull
    TextView getEmptyView();

    void showEmptyView();

    void updateVisibility(int position);

    @Metadata(k = 3, mv = { 1, 9, 0 }, xi = 48)
    public final class RecyclerEmptyViewImpls {
        public static void clearEmptyText(@NotNull RecyclerEmptyView recyclerEmptyView) {
            recyclerEmptyView.getEmptyView().setText((CharSequence)null);
        }

        public static void updateEmptyText(@NotNull RecyclerEmptyView recyclerEmptyView) {
            int textRes;
            Recycler<?> recycler = recyclerEmptyView.getRecycler();

            if (recycler != null) {
                textRes = recycler.getEmptyTextRes();
            } else {
                textRes = com.dorderio.core.R.string.no_results;
            }

            if (textRes != 0) {
                ViewsKt.setTextRes(recyclerEmptyView.getEmptyView(), textRes);
            } else {
                TextView emptyView = recyclerEmptyView.getEmptyView();
                Recycler<?> recycler2 = recyclerEmptyView.getRecycler();
                emptyView.setText(recycler2 != null ? recycler2.getEmptyText() : null);
            }
        }

        public static void updateVisibility(@NotNull RecyclerEmptyView recyclerEmptyView, int pos) {
            Recycler<?> recycler = recyclerEmptyView.getRecycler();

            if ((recycler == null) || recycler.isEmpty()) {
                recyclerEmptyView.showEmptyView();
            } else {
                recyclerEmptyView.showRecycler();
            }
        }
    }
}
