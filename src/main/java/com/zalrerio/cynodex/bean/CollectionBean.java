/*
 * Carries only the is_fav int, which reads 0 when it is never set.
 */
package com.zalrerio.cynodex.bean;

import com.net.BaseBean;

public class CollectionBean extends BaseBean{


    int is_fav;

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }
}
