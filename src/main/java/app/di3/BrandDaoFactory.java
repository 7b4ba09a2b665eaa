package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.BrandDao;

import of.a_2;

import app.di2.b_2;

public final class BrandDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for BrandDao from the passed database.
     */
    public static BrandDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideBrandDao(database));
    }
}
