/*
 * STAND-IN for the DBI handler of the suite, the database interface server (see README,
 * "Stand-ins"). It is the data access that signed-in clients get; it holds no database.
 */
package hec.server;

import hec.db.DataAccessFactory;

public class DbiHandlerImpl extends StandInServer implements DataAccessFactory
{
}
