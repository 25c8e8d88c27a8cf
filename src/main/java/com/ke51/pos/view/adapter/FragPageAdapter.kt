/*
 * Feeds a fixed, caller-supplied list of fragments to a ViewPager2, one page per entry, and takes
 * the page count from the list size.
 */
package com.ke51.pos.view.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragPageAdapter(frag: Fragment, var mListFragment: List<Fragment>) :
    FragmentStateAdapter(frag) {

    override fun getItemCount(): Int {
        return mListFragment.size
    }

    override fun createFragment(position: Int): Fragment {
        return mListFragment[position]

    }

}
