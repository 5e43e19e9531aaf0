/*
 * Registers three activity routes in group "aty", putting one RouteMeta per path into the caller's
 * map keyed by that same path, so looking up "/aty/web_view" yields the WebViewAty entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.belvito.app.activity.LauncherAty;
import com.belvito.app.activity.MAgentWeb;
import com.belvito.app.activity.WebViewAty;

import java.util.Map;

public class ARouter$$Group$$aty implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All three entries pass null parameter types and the same trailing values, -1 and
    // Integer.MIN_VALUE.
    atlas.put("/aty/launcher", RouteMeta.build(RouteType.ACTIVITY, LauncherAty.class, "/aty/launcher", "aty", null, -1, -2147483648));
    atlas.put("/aty/m_agent_web", RouteMeta.build(RouteType.ACTIVITY, MAgentWeb.class, "/aty/m_agent_web", "aty", null, -1, -2147483648));
    atlas.put("/aty/web_view", RouteMeta.build(RouteType.ACTIVITY, WebViewAty.class, "/aty/web_view", "aty", null, -1, -2147483648));
  }
}
