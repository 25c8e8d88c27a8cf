/*
 * Defines a Binder IPC contract for asking a config service for a value and for subscribing to
 * changes of a key. It has a Stub, which a service subclasses to receive calls, and a Proxy, which
 * a client uses to send them. A client passes the service binder to asInterface. Each Proxy method
 * writes the interface token and its arguments into a Parcel and transacts with a fixed code. The
 * Stub's onTransact checks the token, reads the arguments in the same order and dispatches to the
 * abstract methods. getValue answers later through an IGetConfigCallback binder, while
 * registerValueChangedNotification returns an int key that unregisterValueChangedNotification
 * takes back.
 */
package com.alipay.iot.service.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IConfigInterface extends IInterface
{
	abstract class Stub extends Binder implements IConfigInterface
	{
		/**
		 * Every Proxy call writes this as its interface token, and enforceInterface on the Stub
		 * side rejects with a SecurityException any parcel whose token differs.
		 */
		private static final String DESCRIPTOR = "com.alipay.iot.service.config.IConfigInterface";

		/**
		 * Transaction codes must be identical in the client and the service process, or onTransact
		 * dispatches the call to the wrong method or to none.
		 */
		static final int TRANSACTION_getValue = 1;

		static final int TRANSACTION_registerValueChangedNotification = 2;

		static final int TRANSACTION_unregisterValueChangedNotification = 3;
		
		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}


		/**
		 * In the service's own process queryLocalInterface returns the Stub itself, so calls skip
		 * parceling; otherwise the remote binder is wrapped in a Proxy, and a null binder yields
		 * null.
		 */
		public static IConfigInterface asInterface(IBinder obj)
		{
			if(obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if(iin != null && (iin instanceof IConfigInterface))
				return (IConfigInterface) iin;
			else
				return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException
		{
			switch(code)
			{
				// Answers the framework's descriptor query, which carries no interface token to
				// check.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;

				case TRANSACTION_getValue:
					data.enforceInterface(DESCRIPTOR);
					String key = data.readString();
					// The callback arrives as a raw binder and is wrapped with asInterface so
					// getValue can call back into the client's process; a null binder gives a null
					// callback.
					IBinder binder = data.readStrongBinder();
					IGetConfigCallback callback = IGetConfigCallback.Stub.asInterface(binder);
					getValue(key, callback);
					reply.writeNoException();
					return true;

				case TRANSACTION_registerValueChangedNotification:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					IConfigChangedCallback _arg1;
					_arg1 = IConfigChangedCallback.Stub.asInterface(data.readStrongBinder());
					int _result = this.registerValueChangedNotification(_arg0, _arg1);
					reply.writeNoException();
					// Reply layout is the no-exception header followed by the key, matching the
					// Proxy's readException then readInt.
					reply.writeInt(_result);
					return true;
				}

				case TRANSACTION_unregisterValueChangedNotification:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					this.unregisterValueChangedNotification(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		private static class Proxy implements IConfigInterface
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			// get config value through callback
			@Override
			public void getValue(String key, IGetConfigCallback callback) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(key);
					// A null callback is sent as a null binder instead of failing on the client
					// side.
					IBinder binder = null;
					if(callback != null)
					{
						binder = callback.asBinder();
					}
					data.writeStrongBinder(binder);
					// Flags 0 makes the call synchronous, so it blocks until the service's
					// onTransact returns; readException then rethrows an exception the service
					// reported.
					mRemote.transact(Stub.TRANSACTION_getValue, data, reply, 0);
					reply.readException();
				}
				finally
				{
					// Pooled parcels are returned in finally, so they are released even when
					// transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * call this to subscribe config changed notification
			 * @param key the config key.
			 * @param changedListener listener for config changed.
			 * @return notification key
			 */
			@Override
			public int registerValueChangedNotification(String key, IConfigChangedCallback changedListener) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(key);
					IBinder binder = null;
					if(changedListener != null)
					{
						binder = changedListener.asBinder();
					}
					data.writeStrongBinder(binder);
					mRemote.transact(Stub.TRANSACTION_registerValueChangedNotification, data, reply, 0);
					reply.readException();
					// The int read after the exception header is the key the service assigned;
					// keep it to pass to unregisterValueChangedNotification.
					return reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			// unregister notification
			@Override
			public void unregisterValueChangedNotification(int notificationKey) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(notificationKey);
					mRemote.transact(Stub.TRANSACTION_unregisterValueChangedNotification, data, reply, 0);
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
	
	void getValue(String key, IGetConfigCallback callback) throws RemoteException;
	
	int registerValueChangedNotification(String key,
			IConfigChangedCallback changedListener) throws RemoteException;
	
	void unregisterValueChangedNotification(int notificationKey)
			throws RemoteException;
}
