// Stand-in for the identity library's authorization strategy: sign-in services are not rebuilt.
package com.microsoft.identity.common.java.providers.oauth2

import com.microsoft.identity.common.java.commands.parameters.InteractiveTokenCommandParameters

interface IAuthorizationStrategy {
    val parameters: InteractiveTokenCommandParameters
}
