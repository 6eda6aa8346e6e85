package hec.db;

import java.rmi.Remote;

/**
 * The access to the data of a database: served by the suite's DBI handler once a user has signed
 * in, or made by a database plug-in (see ConnectionFactory).
 */
public interface DataAccessFactory extends Remote
{
}
