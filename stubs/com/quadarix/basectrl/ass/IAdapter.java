// Stand-in for the host framework's grid adapter.
package com.quadarix.basectrl.ass;

import com.quadarix.basectrl.IView;

public interface IAdapter {
    int getCount();

    IView getView(int position, IView contentView);
}
