package com.TradeMe.CMILib;

/**
 * One page of a list: indexes start..end (inclusive) of total entries; a page past the last is the last.
 */
public class PageInfo {

    private final int page, start, end, totalPages;

    public PageInfo(int perPage, int total, int page) {
        // Rounds up: 25 entries at 10 per page make 3 pages. perPage must be above 0.
        totalPages = (total + perPage - 1) / perPage;
        this.page = Math.min(Math.max(page, 1), Math.max(totalPages, 1));
        start = (this.page - 1) * perPage;
        // On page 3 of 25 entries at 10 per page, start is 20 and end is 24. With no entries, end
        // is -1 and isInRange is false for every index.
        end = Math.min(start + perPage, total) - 1;
    }

    public int getPage() {
        return page;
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
