package com.icbc.invest.view;

/**
 * 重要公告界面：与资讯详细信息界面相同，打开 "href" 指定的公告页，标题取 "title"；
 * 公告页内的链接由 ZYGGWebViewClient 转到 DetailActivity 打开
 */
public class ZYGGActivity extends DetailActivity {
}
