// Stand-in of the ParCool API for the iron_and_blood mod's bridge, not the real mod.

package com.alrex.parcool.common.action.impl;

import com.alrex.parcool.common.action.Action;

public class Crawl extends Action {
}
