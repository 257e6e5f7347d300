package com.TradeMe.CMILib;

// One page of a list: indexes start..end (inclusive) of total entries.
public class PageInfo {

    private final int start, end, totalPages;

    public PageInfo(int perPage, int total, int page) {
        totalPages = (total + perPage - 1) / perPage;
        start = (Math.max(page, 1) - 1) * perPage;
        end = Math.min(start + perPage, total) - 1;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isInRange(int i) {
        return i >= start && i <= end;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
