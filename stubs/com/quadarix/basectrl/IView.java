// Stand-in for the host framework's view interface.
package com.quadarix.basectrl;

public interface IView {
    void setVisibility(int visibility);
}
