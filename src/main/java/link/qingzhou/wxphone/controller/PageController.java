/*
 * Serves the root page by returning a forward to the bundled index file.
 */
package link.qingzhou.wxphone.controller;

/**
 * 提供主页的控制器.
 */
public class PageController {

    public String index() {
        return "forward:/index.html";
    }
}
