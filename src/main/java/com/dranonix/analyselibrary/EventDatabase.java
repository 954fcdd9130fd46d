/*
 * Names the SQLite tables the event store uses; each enum constant carries its table name as a
 * string.
 */
package com.dranonix.analyselibrary;

public class EventDatabase {

    public enum EventTable {
        EVENTS("events");

        private final String tableName;

        EventTable(String tableName) {
            this.tableName = tableName;
        }

        public String getTableName() {
            return tableName;
        }
    }
}
